/*
 * Shows four lead and sales counts for the logged-in employee. onCreateView reads the stored login
 * ids and starts a Volley POST. Volley hands the response body to leadSaleAsync through a shared
 * field, and the task parses the JSON off the main thread. onPostExecute then writes the counts
 * into the text views or shows a toast. A progress dialog stays up from the moment the request
 * starts until either the error callback or onPostExecute dismisses it.
 */
package galmevio.pi.AvcCam.MISAvcCam.AVCMISPerfPkg;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

public class AVCLEADSaleFragment extends Fragment {
    /**
     * Replaced by the mapper's record when a login row exists; otherwise the id fields below stay
     * null.
     */
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    HostFile hostFile = new HostFile();
    ProgressDialog progressDialog;

    String empIdDb;
    String avccLeadList, appidParam, branchIdParam;
    /**
     * Raw response body, written in the response callback and read by leadSaleAsync.
     */
    String avccLeadResponse;
    TextView lead_value_textview, sales_value_textview, drop_value_textview, pending_value_textview;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_lead_sale, container, false);

        if (db.data_exists("UserLogin")) {
            // Reads the stored login record under key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        SSLClass.handleSSLHandshake();

        // The request starts before the text views are looked up. This works because Volley
        // delivers the response on the main thread only after this method has returned.
        leadSaleVolly();


        lead_value_textview = view.findViewById(R.id.lead_value_textview);
        sales_value_textview = view.findViewById(R.id.sales_value_textview);
        drop_value_textview = view.findViewById(R.id.drop_value_textview);
        pending_value_textview = view.findViewById(R.id.pending_value_textview);


        return view;
    }

    public void leadSaleVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        // A new queue is built on every call and serves only this one request.
        RequestQueue queue = Volley.newRequestQueue(requireActivity());
        // Together with setShouldCache(false) below, this makes every load go to the network
        // instead of a cached body.
        queue.getCache().clear();

        avccLeadList = hostFile.AvcsalesVsLead();
        System.out.println("Url " + avccLeadList);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, avccLeadList,
                response -> {
                    // The queue is stopped once its single response arrives.
                    queue.stop();
                    avccLeadResponse = response;
                    System.out.println("XXX response lead= " + response);

                    // JSON parsing runs in the background task, which dismisses the dialog and
                    // fills the views when it finishes.
                    new leadSaleAsync().execute();

                }, error -> {

            queue.stop();
            progressDialog.dismiss();
            // Maps the Volley error type to a key for the dialog. NoConnectionError is a subclass
            // of NetworkError, so it must be tested before NetworkError or it would get
            // "network_error". Error types not listed here show no dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body.
                Map<String, String> param = new HashMap<>();

                param.put("empId", empIdDb);
                param.put("appId", appidParam);

                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Sets the first timeout to 30000 ms with Volley's default single retry. A backoff
        // multiplier of 1 gives the retry a timeout of 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }


    /**
     * An inner class, so it reads and writes the fragment's fields and views directly.
     */
    public class leadSaleAsync extends AsyncTask<Void, Void, Void> {

        String drop, pending, sales, lead;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            try {
                // Any parse failure is caught below, and the count fields stay null.
                JSONObject object = new JSONObject(avccLeadResponse);
                status = object.getString("status");
                // The four counts are read only when status is "Y", in any case.
                if (status.equalsIgnoreCase("Y")) {

                    drop = object.getString("drop");
                    pending = object.getString("pending");
                    lead = object.getString("lead");
                    sales = object.getString("sales");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }




            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The dialog is dismissed before branching, so it closes on both outcomes.
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                lead_value_textview.setText(lead);
                drop_value_textview.setText(drop);
                pending_value_textview.setText(pending);
                sales_value_textview.setText(sales);
            } else {
                // Shown for any status other than "Y", including when the body could not be
                // parsed.
                Toast.makeText(getActivity(), "No any lead found", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
