/*
 * Loads the signed-in employee and app ids from the local login table, then lets the user fill the
 * lead form and pick the follow-up date from a date picker. Save checks that every text field is
 * filled. It then posts those fields, together with the ids, as form parameters through the shared
 * Volley queue. The response's "msg" value decides between success and a failure toast. Transport
 * errors are mapped to InterNetDialogBox messages.
 */
package galmevio.pi.AvcCam;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

/**
 * Form behind the hot-leads tab's add button. It posts one new lead with the fields the lead lists
 * show (name, contact, address, model, follow-up date, type), then reopens lead management so the
 * lists load again, as the lead edit dialog does after a save.
 */
public class AddNewLead extends AppCompatActivity {
    EditText nameEdittext, contactEdittext, addressEdittext, modelEdittext, followUpEdittext;
    Spinner typeSpinner;
    Button saveButton;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Read from the UserLogin row, fetched by key "1", in onCreate and sent with every save; both
     * stay null when that row does not exist.
     */
    String empIdDb, appidParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_lead);

        nameEdittext = findViewById(R.id.add_new_lead_name_edittext);
        contactEdittext = findViewById(R.id.add_new_lead_contact_edittext);
        addressEdittext = findViewById(R.id.add_new_lead_address_edittext);
        modelEdittext = findViewById(R.id.add_new_lead_model_edittext);
        followUpEdittext = findViewById(R.id.add_new_lead_followup_edittext);
        typeSpinner = findViewById(R.id.add_new_lead_type_spinner);
        saveButton = findViewById(R.id.add_new_lead_save_button);

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
        }
        // Called before any request is queued from this screen.
        SSLClass.handleSSLHandshake();

        // The chosen label is sent exactly as shown as the "type" parameter.
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Hot", "Warm", "Cold"}));

        // Shown as dd/MM/yyyy and sent without the slashes, as the lead edit dialog does.
        followUpEdittext.setOnClickListener(v -> {
            // The picker opens on today's date each time, not on the date already in the field.
            Calendar calendar = Calendar.getInstance();
            // DatePickerDialog months are zero-based, hence month + 1: dayOfMonth 5 and month 2
            // give "05/03/" followed by the year.
            new DatePickerDialog(this, (datePicker, year, month, dayOfMonth) ->
                    followUpEdittext.setText(String.format("%02d/%02d/%d", dayOfMonth, month + 1, year)),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        saveButton.setOnClickListener(v -> {
            String name = nameEdittext.getText().toString().trim();
            String contact = contactEdittext.getText().toString().trim();
            String address = addressEdittext.getText().toString().trim();
            String model = modelEdittext.getText().toString().trim();
            // Removing the slashes turns "05/03/" plus the year into "0503" plus the year, the
            // form posted as followUp.
            String followUp = followUpEdittext.getText().toString().trim().replaceAll("/", "");
            // Fields are checked after trimming, so whitespace-only input counts as empty and
            // nothing is sent.
            if (name.isEmpty() || contact.isEmpty() || address.isEmpty() || model.isEmpty() || followUp.isEmpty()) {
                Toast.makeText(this, "Please fill all the details", Toast.LENGTH_SHORT).show();
            } else {
                // The spinner always has a selection because its adapter holds three fixed items.
                saveNewLeadVolly(name, contact, address, model, followUp, typeSpinner.getSelectedItem().toString());
            }
        });
    }

    public void saveNewLeadVolly(String name, String contact, String address, String model, String followUp, String type) {
        // The response and error listeners each dismiss this dialog first, so either outcome
        // closes it.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.saveNewLeadUrl(), response -> {
            progressDialog.dismiss();
            System.out.println("XXX response new lead = " + response);
            String msg = "";
            try {
                // A body that is not JSON or has no "msg" leaves msg empty, which leads to the
                // failure toast.
                msg = new JSONObject(response).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("Success".equalsIgnoreCase(msg)) {
                Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();
                // Starting lead management and finishing this form makes the lists reload, and
                // Back no longer returns to the filled form.
                startActivity(new Intent(this, LeadManagement.class));
                finish();
            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progressDialog.dismiss();
            error.printStackTrace();
            // NoConnectionError is a subclass of NetworkError in Volley, so it is tested earlier
            // to get its own message; error types not listed here only dismiss the dialog.
            if (error instanceof ServerError) {
                interNetDialogBox.internetDialogBox(this, "server_error");
            } else if (error instanceof NoConnectionError) {
                interNetDialogBox.internetDialogBox(this, "");
            } else if (error instanceof AuthFailureError) {
                interNetDialogBox.internetDialogBox(this, "authentication");
            } else if (error instanceof TimeoutError) {
                interNetDialogBox.internetDialogBox(this, "time_out");
            } else if (error instanceof NetworkError) {
                interNetDialogBox.internetDialogBox(this, "network_error");
            } else if (error instanceof ParseError) {
                interNetDialogBox.internetDialogBox(this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the POST body; the values come from the
                // captured arguments and from the id fields as they are at send time.
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("custName", name);
                params.put("custContact", contact);
                params.put("custAddress", address);
                params.put("modelNo", model);
                params.put("followUp", followUp);
                params.put("type", type);
                System.out.println("param = " + params);
                return params;
            }
        };
        // Responses are not cached, so each save reaches the server.
        stringRequest.setShouldCache(false);
        // 30 s initial timeout and one retry; the backoff multiplier of 1 doubles the timeout to
        // 60 s for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        // Queued on the app-wide request queue; Volley delivers the listeners on the main thread.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
