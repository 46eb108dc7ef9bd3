/*
 * Shows a centred rating-and-review dialog and, once both a star rating and a non-empty review are
 * entered, posts them to the star-rating URL along with the stored login's app and employee ids.
 * dialogshowRateUs builds the views and reads the ids from the local database, saveVolly sends the
 * form POST through Volley, and SaveAsync parses the reply off the main thread and reports the
 * outcome. The three share instance fields. dialogshowRateUs sets dialog and context1, saveVolly
 * sets progressDialog, and the success callback sets starratingSaveResponse, so SaveAsync can only
 * work after both earlier steps have run.
 */
package galmevio.pi.AllDialogBox;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

public class DialogBoxRateUs {

    Context context1;
    Dialog dialog;
    RatingBar star;
    EditText review;
    Button saveButton,cancelButton;
    ProgressDialog progressDialog;
    /**
     * empIdDb and appidParam come from the stored login row and stay null when no UserLogin data
     * exists; starratingSaveResponse holds the raw server reply until SaveAsync parses it.
     */
    String starratingurl,empIdDb,appidParam,starParam,reviewParam,starratingSaveResponse;
    /**
     * Shows a typed error dialog when the POST fails.
     */
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile =new HostFile();
    LinearLayout ratingcrossbtn;

    /**
     * Must run before SaveAsync can report a result, because it sets the dialog and context1
     * fields that onPostExecute later dismisses and toasts on.
     */
    public void dialogshowRateUs(Context context) {
        dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_dialog_box_rate_us, null);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind bit from the window flags so the screen behind the dialog is not
        // blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An outside touch does not close the dialog; the cancel button and the cross layout are
        // its explicit ways out.
        dialog.setCanceledOnTouchOutside(false);

        review = (EditText)dialog.findViewById(R.id.review_id);
        star = (RatingBar)dialog.findViewById(R.id.dialog_ratingbar);
        saveButton = (Button)dialog.findViewById(R.id.coming_soon_save_button);
        cancelButton = (Button)dialog.findViewById(R.id.coming_soon_cancel_button);
        ratingcrossbtn = (LinearLayout)dialog.findViewById(R.id.rating_cross_btn);
        context1 = context;
        SSLClass.handleSSLHandshake();

        // Reads the login row keyed "1" only when UserLogin data exists; otherwise both ids keep
        // their earlier values, which are null on a fresh instance.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // This is read before the dialog is shown, so it holds the bar's initial rating, and it is
        // used only in the debug print below.
        float starRating = star.getRating();
        dialog.show();
        cancelButton.setOnClickListener(v ->{
            dialog.dismiss();
        });
        ratingcrossbtn.setOnClickListener(v ->{
            dialog.dismiss();
        });

        saveButton.setOnClickListener(v ->{
            // String.valueOf on the float rating gives text such as "0.0" for no stars or "3.5"
            // for three and a half, so an unrated bar is detected by comparing against "0.0".
            String starGet = String.valueOf(star.getRating());
            String reviewGet = review.getText().toString().trim();
            // Picks one toast for whichever input is missing, and checks the both-missing case
            // first so it is not reported as only a missing rating.
            if(reviewGet.isEmpty() && starGet.equalsIgnoreCase("0.0") ){
                Toast.makeText(context,"Please give review and rating",Toast.LENGTH_SHORT).show();
            }
            else if(starGet.equalsIgnoreCase("0.0")){
                Toast.makeText(context,"Please rate us",Toast.LENGTH_SHORT).show();
            }else if(reviewGet.isEmpty()){
                Toast.makeText(context,"Please give review",Toast.LENGTH_SHORT).show();
            }

            System.out.println("aaaaaaaaaaaareviewGET"+reviewGet);
            System.out.println("aaaaaaaaaaaareview"+review);
            System.out.println("aaaaaaaaaaaastarRating"+starRating);
            System.out.println("aaaaaaaaaaaastar"+star);
            System.out.println("aaaaaaaaaaaastarParam"+starParam);
            System.out.println("aaaaaaaaaaaastarGet"+starGet);
            System.out.println("aaaaaaaaaaaareviewParam"+reviewParam);

            // only submit once both rating and review are given
            if (!reviewGet.isEmpty() && !starGet.equalsIgnoreCase("0.0")) {
                // Reached on every tap where both inputs are filled, and each such tap starts its
                // own request.
                saveVolly(context,starGet,reviewGet);
            }

        });
    }



    /**
     * Posts the rating as a form request on a fresh Volley queue and shows a modal progress
     * dialog, which the error callback or SaveAsync later dismisses.
     */
    public void saveVolly(Context context ,String starGet, String reviewGet) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();

        starratingurl = hostFile.starRatingUrl();
        System.out.println("Url " + starratingurl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, starratingurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The queue was created for this single request, so it is stopped as soon
                        // as an answer arrives, here and in the error callback.
                        requestQueue.stop();
                        starratingSaveResponse = response;
                        System.out.println("XXX response = " + response);

                        // Parsing the JSON reply is handed to SaveAsync, which also closes the
                        // progress dialog.
                        new SaveAsync().execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progressDialog.dismiss();
                // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                // tested before the NetworkError branch or it would be reported as a generic
                // network error; errors of any unlisted class show no dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context,"server_error");
                }else if(error instanceof NoConnectionError){
                    error.printStackTrace();
                    // The empty key matches none of InterNetDialogBox's cases, so its dialog
                    // appears only if its own connectivity check finds no usable network.
                    interNetDialogBox.internetDialogBox(context,"");
                }else if(error instanceof AuthFailureError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context,"authentication");
                }else if(error instanceof TimeoutError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context,"time_out");
                }else if(error instanceof NetworkError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context,"network_error");
                }else if(error instanceof ParseError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context,"parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("appId", appidParam);
                params.put("empId",empIdDb);
                params.put("star",starGet);
                params.put("review",reviewGet);

                return params;
            }
        };

        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        // A 30-second timeout, one retry and a backoff multiplier of 1.0; Volley grows the retry's
        // timeout by that multiple of itself, so 30000 ms becomes 60000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);


    }

    /**
     * Runs after a successful HTTP reply; doInBackground pulls the "msg" field out of
     * starratingSaveResponse, and onPostExecute, back on the main thread, closes the progress
     * dialog and reports the result.
     */
    public class SaveAsync extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject jsonObject = new JSONObject(starratingSaveResponse);
                // Any parse failure, such as a non-JSON body or a missing msg key, is caught and
                // leaves status null.
                status = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            progressDialog.dismiss();

            // Putting the constant first keeps a null status from throwing. Only a
            // case-insensitive "Success" closes the rating dialog; any other value leaves it open
            // for another try.
            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(context1, "Save Successfully", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } else {
                Toast.makeText(context1, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
