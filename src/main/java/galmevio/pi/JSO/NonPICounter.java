/*
 * Sends one non-PI counter visit to the server. onCreateView reads the stored login row and wires
 * the save button. The button calls saveVisit only when the trimmed counter name is non-empty.
 * saveVisit posts the form through the shared Volley queue and clears the form when the reply's
 * msg is "Success". showError turns each Volley failure into an internet dialog.
 */
package galmevio.pi.JSO;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONObject;

/**
 * "Non PI Counter" tab: records a visit to a counter that is not a PI dealer (name, contact,
 * address) with saveNonPiVisit. The drawer's JsoModulNew.NonPIVisitCounter shows this same form.
 */
public class NonPICounter extends Fragment {

    EditText counterNameEdit, contactEdit, addressEdit;
    Button saveButton;
    ProgressDialog progressDialog;
    /**
     * These stay null when no UserLogin data exists, because they are assigned only inside the
     * data_exists check.
     */
    String empIdDb, appidParam, branchIdParam;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_non_pi_counter, container, false);
        counterNameEdit = view.findViewById(R.id.non_pi_counter_name_edittext);
        contactEdit = view.findViewById(R.id.non_pi_counter_contact_edittext);
        addressEdit = view.findViewById(R.id.non_pi_counter_address_edittext);
        saveButton = view.findViewById(R.id.non_pi_counter_save_button);

        // Reads the login row with key "1" only when the UserLogin table has data.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
        }

        // Only the counter name is required; contact and address are sent as empty strings when
        // left blank.
        saveButton.setOnClickListener(v -> {
            if (counterNameEdit.getText().toString().trim().isEmpty()) {
                counterNameEdit.setError("Required ");
            } else {
                saveVisit(counterNameEdit.getText().toString().trim(), contactEdit.getText().toString().trim(), addressEdit.getText().toString().trim());
            }
        });
        return view;
    }

    /**
     * Shows a blocking progress dialog before queueing the POST. The response path and showError
     * each dismiss the dialog.
     */
    public void saveVisit(String counterName, String contactNo, String address) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST, hostFile.saveNonPiVisit(), response -> {
            progressDialog.dismiss();
            System.out.println("nonPiVisitResponse " + response);
            try {
                // The reply's msg is shown whatever it says. A reply that is not JSON, or that has
                // no msg, goes to the catch and leaves the form unchanged.
                String msg = new JSONObject(response).getString("msg");
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                // The comparison ignores case, so "success" also clears all three fields.
                if (msg.equalsIgnoreCase("Success")) {
                    counterNameEdit.setText("");
                    contactEdit.setText("");
                    addressEdit.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("branchId", branchIdParam);
                params.put("counterName", counterName);
                params.put("contactNo", contactNo);
                params.put("address", address);
                System.out.println("param = " + params);
                return params;
            }
        };
        request.setShouldCache(false);
        // Uses a 30000 ms timeout and one retry. With a backoff multiplier of 1.0,
        // DefaultRetryPolicy adds 30000 × 1.0 to the timeout, so the retry waits up to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Dismisses the progress dialog and picks a dialog key from the error's class.
     * NoConnectionError extends NetworkError, so it must be tested before NetworkError to get its
     * own key. A plain VolleyError matches no branch and shows no dialog.
     */
    private void showError(VolleyError error) {
        progressDialog.dismiss();
        error.printStackTrace();
        if (error instanceof ServerError) {
            interNetDialogBox.internetDialogBox(getActivity(), "server_error");
        } else if (error instanceof NoConnectionError) {
            interNetDialogBox.internetDialogBox(getActivity(), "");
        } else if (error instanceof AuthFailureError) {
            interNetDialogBox.internetDialogBox(getActivity(), "authentication");
        } else if (error instanceof TimeoutError) {
            interNetDialogBox.internetDialogBox(getActivity(), "time_out");
        } else if (error instanceof NetworkError) {
            interNetDialogBox.internetDialogBox(getActivity(), "network_error");
        } else if (error instanceof ParseError) {
            interNetDialogBox.internetDialogBox(getActivity(), "parse");
        }
    }
}
