/*
 * Runs a two-step password reset. Tapping the send-OTP label posts the entered login id to the OTP
 * endpoint. A success reply starts a countdown, reveals the password fields and disables the label
 * until the timer ends. The save button then validates the id, new password, confirmation and OTP,
 * posts them to the change-password endpoint, and returns to LoginScreen when the reply's status
 * is Y. Both requests share one lazily created Volley queue that is stopped in onDestroy, and both
 * keep their input in fields that Volley's getParams reads back when the body is built.
 */
package galmevio.pi.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {
  
  /**
   * Shown only around the change-password request and dismissed in both its success and error
   * listeners.
   */
  private ProgressDialog progressDialog;
  
  //views from forget password xml
  EditText empid;
  /**
   * Container for the new-password inputs, made visible only after the server answers an OTP
   * request with status Y.
   */
  LinearLayout password_Layout;
  EditText password;
  EditText confPass;
  EditText editotp;
  TextView sentotp;
  private Button save;
  TextView timerText;
  
  // variable to hold edittext value
  private String userID;
  /**
   * userID is rewritten by both sendOTP and changePassword; getParams reads these fields, so a
   * request carries the values captured on the most recent click.
   */
  private String confirmPass;
  private String pass;
  private String otp;
  
  //CustomDialog obj
  InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
  
  //variable for Volley Response
  private String responseFromVolly;
  
  //otp timer
  int minute;
  /**
   * Countdown length in milliseconds, recomputed from minute on each send-OTP click.
   */
  long min;
  
  //Constant class Obj
  private HostFile hostFile = new HostFile();
  
  private RequestQueue requestQueue;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forget_password2);
    
    empid = findViewById(R.id.empid);
    password_Layout = findViewById(R.id.password_Layout);
    password = findViewById(R.id.password);
    confPass = findViewById(R.id.confPass);
    editotp = findViewById(R.id.editotp);
    sentotp = findViewById(R.id.sentotp);
    timerText = findViewById(R.id.timer);
    save = findViewById(R.id.save);
    
    sentotp.setOnClickListener(view -> {
  
      // Two minutes gives 2*60*1000 = 120000 ms, passed through sendOTP to counter only once the
      // server confirms.
      minute =Integer.parseInt("2");
      min = minute*60*1000;
      sendOTP(min);
    });
  
  
    save.setOnClickListener(v -> {
      changePassword();
    });
  }
  
  /**
   * Disables the send label for the given duration and shows the remaining time once per second;
   * the timer is not kept in a field, so each successful send starts a new, independent one.
   */
  private void counter(long min) {
    sentotp.setEnabled(false);
    timerText.setVisibility(View.VISIBLE);
    // setting the time transaction
    CountDownTimer countDownTimer = new CountDownTimer(min, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Splits the remaining milliseconds into h:m:s without zero padding, e.g. 119000 gives
        // 0:1:59 and 65000 gives 0:1:5.
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        int minutes = (int) ((millisUntilFinished / (60000)) % 60);
        int hour = (int) ((millisUntilFinished / (3600000)) % 24);
  
        timerText.setText(String.format("%d:%d:%d", hour, minutes, seconds));
      }
  
      @Override
      public void onFinish() {
        timerText.setVisibility(View.INVISIBLE);
 
        // The label is re-enabled and renamed Re-sent only when its text matches one of these two
        // strings ignoring case; any other label text leaves it disabled.
        String msg = sentotp.getText().toString();
        if(msg.equalsIgnoreCase("sent otp") || msg.equalsIgnoreCase("Re-sent")){
          sentotp.setEnabled(true);
          sentotp.setText("Re-sent");
        }
      }
    };
    countDownTimer.start();
  }
  
  /**
   * Creates the Volley queue on first use and reuses it for later OTP and password requests.
   */
  private RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(ForgetPasswordActivity.this);
    }
    return requestQueue;
  }
  
  @Override
  protected void onDestroy() {
    // Null when no request was ever made; stopping it keeps queued requests from being dispatched
    // after the activity is gone.
    if (requestQueue != null) {
      requestQueue.stop();
    }
    super.onDestroy();
  }
  
  //change password call volly
  private void changePassword() {
 
    userID = empid.getText().toString().trim();
    pass = password.getText().toString().trim();
    confirmPass = confPass.getText().toString().trim();
    otp = editotp.getText().toString().trim();
    hostFile = new HostFile();
    
    // Checks run in order and stop at the first failure, so only one toast shows; password and
    // confirmation are compared exactly after both are trimmed.
    if (userID.isEmpty()) {
      Toast.makeText(ForgetPasswordActivity.this, "Please enter userid", Toast.LENGTH_SHORT).show();
    }else if(pass.isEmpty()){
      Toast.makeText(ForgetPasswordActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
    }else if(!pass.equals(confirmPass)){
      Toast.makeText(ForgetPasswordActivity.this, "Password not match", Toast.LENGTH_SHORT).show();
    }else if(otp.isEmpty()){
  
      Toast.makeText(ForgetPasswordActivity.this, "Please enter otp", Toast.LENGTH_SHORT).show();
    }
    else {
      // Blocks the screen until the success or error listener dismisses it.
      progressDialog = ProgressDialog.show(ForgetPasswordActivity.this, "", "Please Wait...");
      
      RequestQueue requestQueue = getRequestQueue();
      // Together with setShouldCache(false) below, this keeps the reply from being served out of
      // Volley's cache.
      requestQueue.getCache().clear();
  
      String url = hostFile.changePassword();
      
      System.out.println("Url " + url);
      
      StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
        responseFromVolly = response;
        progressDialog.dismiss();
        try {
          JSONObject jsonObject = new JSONObject(responseFromVolly);
          // getString throws JSONException when message or status is missing, which lands in the
          // catch below and shows a generic failure toast.
          String msg = jsonObject.getString("message");
          String status = jsonObject.getString("status");
  
          // Only the exact status Y counts as success; the login screen is started and this
          // activity finished so Back does not return to the reset form.
          if (status.equals("Y")) {
            Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ForgetPasswordActivity.this, LoginScreen.class);
            startActivity(intent);
            finish();
          } else {
            Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
          }
      
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.makeText(ForgetPasswordActivity.this, "Unable to change password", Toast.LENGTH_SHORT).show();
        }
  
        System.out.println("XXXresponse_change= " + response);
  
      }, error -> {
        progressDialog.dismiss();
  
        // Checks run from most specific because NoConnectionError is a subclass of NetworkError
        // and would otherwise take that branch; an error of any other type shows no dialog.
        if (error instanceof ServerError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "server_error");
  
        } else if (error instanceof NoConnectionError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "");
  
  
        } else if (error instanceof AuthFailureError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "authentication");
  
  
        } else if (error instanceof TimeoutError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "time_out");
  
  
        } else if (error instanceof NetworkError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "network_error");
  
  
        } else if (error instanceof ParseError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "parse");
  
        }
      })
      
      {
  
        @Override
        public Map<String, String> getParams() {
  
          HashMap<String, String> param = new HashMap<>();
          param.put("loginid", userID);
    
          param.put("otp",otp);
          param.put("password", pass);

  
          return param;
        }
      };
      stringRequest.setShouldCache(false);
      // 30 s initial timeout and one retry; with multiplier 1.0 Volley grows the timeout by 100
      // percent, to 60 s, for the retry.
      stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
      requestQueue.add(stringRequest);
    }
    
  }
 
  /**
   * Requests an OTP for the entered id without a progress dialog; min is used only if the server
   * answers with status Y.
   */
  private void sendOTP(final long min) {
  
    userID = empid.getText().toString().trim();
    hostFile = new HostFile();
    
    if (userID.isEmpty()) {
      Toast.makeText(ForgetPasswordActivity.this, "Please enter empid", Toast.LENGTH_SHORT).show();
    }
    else {
      RequestQueue requestQueue = getRequestQueue();
      requestQueue.getCache().clear();
  
      String url = hostFile.sentOTP();
    
      System.out.println("Url " + url);
    
      StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
      
        System.out.println("XXXresponse_sentotp= " + response);
      
        try {
          JSONObject jsonObject = new JSONObject(response);
          String msg = jsonObject.getString("message");
          String status = jsonObject.getString("status");
        
          // Status Y starts the countdown and reveals the password fields, N only shows the server
          // message, and any other status does nothing visible.
          if (status.equals("Y")) {
            counter(min);
            password_Layout.setVisibility(View.VISIBLE);
            Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
          }
          if(status.equals("N")){
            Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
          }
        
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.makeText(ForgetPasswordActivity.this, "Unable to send OTP", Toast.LENGTH_SHORT).show();
        }
      
      }, error -> {
      
        if (error instanceof ServerError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "server_error");
        
        } else if (error instanceof NoConnectionError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "");
        
        } else if (error instanceof AuthFailureError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "authentication");
        
        } else if (error instanceof TimeoutError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "time_out");
        
        } else if (error instanceof NetworkError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "network_error");
        
        } else if (error instanceof ParseError) {
          error.printStackTrace();
          interNetDialogBox.internetDialogBox(ForgetPasswordActivity.this, "parse");
        }
      })
      
      {
      
        @Override
        public Map<String, String> getParams() {
        
          HashMap<String, String> param = new HashMap<>();
          
          param.put("loginid", userID);
          
          return param;
        }
      };
      stringRequest.setShouldCache(false);
      stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
      requestQueue.add(stringRequest);
    }
  
  }
 
}
