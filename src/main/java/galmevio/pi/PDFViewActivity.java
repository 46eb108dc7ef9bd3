/*
 * Shows a document from the URL passed in the "URL" intent extra, inside a screen with the shared
 * drawer and toolbar. When the URL ends in .pdf, .doc or .docs, a background task opens it over
 * HTTPS and hands the stream to the PDFView. Pressing back runs the default back handling and then
 * posts a lesson-complete flag with the employee id, app id and the same URL; the activity
 * finishes when the server replies. The progress dialog field is shared between that request and
 * onDestroy, which dismisses it.
 */
package galmevio.pi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;

public class PDFViewActivity extends AppCompatActivity {

    /**
     * Read once in onCreate and reused as the pdfUrl value in SendLessonCompleteFlag.
     */
    String  URL;
    String  fileExtension;
    //intialize Layout
    Toolbar toolbar;
    TextView toolbar_rightTextview;

    //intialize class
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    //SQLite initialize
    String empIdDb, passwordDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;

    //Layout initialize
    PDFView pdfview;
    TextView toolbar_title ;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();


        DrawerLayout drawer = findViewById(R.id.pdf_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // This runs on every start with an empty key, the same key the eLead screen passes for a
        // NoConnectionError.
        interNetDialogBox.internetDialogBox(PDFViewActivity.this,"");
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // empIdDb and appidParam are the values later sent in SendLessonCompleteFlag; with no
        // login row they stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            passwordDb = loginData.user_password;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        toolbar_title.setText("PDF Viewer");
        Intent intent = getIntent();
        URL = intent.getStringExtra("URL");
        pdfview = findViewById(R.id.pdfview);

        if(!URL.equalsIgnoreCase("")){
            // The extension runs from the last dot to the end, so ".../guide.pdf" gives ".pdf".
            // The comparison ignores case, so ".PDF" also loads.
            fileExtension = URL.substring(URL.lastIndexOf("."));
            Log.d("fileExtension  ",fileExtension);
            if (fileExtension.equalsIgnoreCase(".pdf")||fileExtension.equalsIgnoreCase(".doc")||fileExtension.equalsIgnoreCase(".docs")) {
                pdfview.setVisibility(View.VISIBLE);
                new RetrivePDFfromUrl().execute(URL);
            }
        }


    }

    @Override
    public void onBackPressed() {
        // The flag request is sent after the default back handling, and its success callback calls
        // finish().
        super.onBackPressed();
        SendLessonCompleteFlag();
    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing from SendLessonCompleteFlag is dismissed so that it does
        // not outlive this activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void SendLessonCompleteFlag(){
        // Each call makes its own request queue and stops it in whichever callback runs.
        progressDialog = ProgressDialog.show(PDFViewActivity.this, "","Please Wait...");
        Response.Listener<String> responseListener;
        Response.ErrorListener errorListener;
        RequestQueue requestQueue = Volley.newRequestQueue(PDFViewActivity.this);
        requestQueue.getCache().clear();
        String url = "https://lms.example:1443/LMS/lmsapp_lesson.action";

        System.out.println("Url psr_savedealerlatlong "+url);
        responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                requestQueue.stop();
                // finish() is wrapped so that any exception from it is only printed.
                try {
                   finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                requestQueue.stop();
                // NoConnectionError is checked before its superclass NetworkError so that each
                // gets its own toast; any other error type only dismisses the dialog.
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Server not responding,Please try again after sometime", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("empId",empIdDb);
                param.put("appId",appidParam);
                param.put("tflag","Y");
                param.put("pdfUrl",URL);
                System.out.println("param show attd = " +param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Each attempt waits 30000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }


    /**
     * Runs the download off the main thread and delivers the stream back on it, where the PDFView
     * can be touched.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                // The cast succeeds only for https URLs. An http URL throws ClassCastException,
                // which is caught and returns null just like an I/O failure.
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                // Any status other than 200 leaves inputStream null, which onPostExecute reports
                // as a load failure.
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException | ClassCastException e) {
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream == null) {
                Toast.makeText(PDFViewActivity.this, "Unable to load document", Toast.LENGTH_SHORT).show();
                return;
            }
            // The buffered stream is handed over still open, and the PDFView reads the document
            // from it.
            pdfview.fromStream(inputStream).load();
        }
    }



}
