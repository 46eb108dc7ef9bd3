/*
 * Records a distributor visit in three network steps. onCreate sets up the toolbar and drawer,
 * reads the login row, wires two autocomplete fields and calls distributorVolley. Picking a
 * distributor stores its id, clears the dealer pick and calls ndwCodeVolley for that distributor's
 * codes. Picking a code sets the dealer id. The save button checks both picks before calling
 * saveVisit. All requests share the progressDialog field and showError.
 */
package galmevio.pi.JsoModulNew;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.JsoModulNew.model.DealerListModel;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Distributor visit: pick a distributor (getJsolistdistributerJSO), then one of its dealers by
 * NDWD code (getNDWCodeByDistributore), and save the visit (saveDisstributorVisit).
 */
public class DistributorVisitJsoActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    AutoCompleteTextView distributorAuto, ndwcodeAuto;
    Button saveButton;
    ProgressDialog progressDialog;
    /**
     * distributerList and distributerName are parallel by index, as are dealerIDList and
     * dealerNDWCODE. Each pair is cleared and refilled together.
     */
    ArrayList<DealerListModel> distributerList = new ArrayList<>();
    ArrayList<String> distributerName = new ArrayList<>();
    ArrayList<String> dealerIDList = new ArrayList<>();
    ArrayList<String> dealerNDWCODE = new ArrayList<>();
    /**
     * Null until a distributor and an NDWD code are picked from the lists.
     */
    String distributerId, dealerIdSelected, ndwCodeSelected;
    /**
     * Stays null when no UserLogin data exists.
     */
    String empIdDb, appidParam, branchIdParam;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_visit_jso);

        toolbar = findViewById(R.id.distributor_visit_jso_toolbar);
        toolbar_title = toolbar.findViewById(R.id.distributor_visit_jso_toolbar_title);
        distributorAuto = findViewById(R.id.distributor_visit_jso_distributor_autocomplete);
        ndwcodeAuto = findViewById(R.id.distributor_visit_jso_ndwcode_autocomplete);
        saveButton = findViewById(R.id.distributor_visit_jso_save_button);
        toolbar_title.setText("Distributor Visit");
        // Puts the Drawer fragment into the drawerFragment container.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.distributor_visit_jso_drawer_layout);
        // Ties the drawer to the toolbar. syncState sets the icon to the drawer's current state,
        // and the arrow is then coloured white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
        }
        // Runs before distributorVolley at the end of onCreate, so before any request in this
        // screen is queued.
        SSLClass.handleSSLHandshake();

        distributorAuto.setThreshold(1);
        distributorAuto.setOnItemClickListener((parent, v, position, id) -> {
            // position is within the filtered list, so the distributor is found by its name.
            distributerId = distributerList.get(distributerName.indexOf((String) parent.getItemAtPosition(position))).getDistributorId();
            // Clearing the text and dealerIdSelected forces a new NDWD pick. Without this, a
            // dealer of the previous distributor could be saved under the new one.
            ndwcodeAuto.setText("");
            dealerIdSelected = null;
            ndwCodeVolley(distributerId);
        });
        ndwcodeAuto.setThreshold(1);
        ndwcodeAuto.setOnItemClickListener((parent, v, position, id) -> {
            // ndwCodeSelected is the exact list text. The dealer id comes from the matching index
            // in dealerNDWCODE, so duplicate codes resolve to the first.
            ndwCodeSelected = (String) parent.getItemAtPosition(position);
            dealerIdSelected = dealerIDList.get(dealerNDWCODE.indexOf(ndwCodeSelected));
        });

        saveButton.setOnClickListener(v -> {
            // Checks the distributor first and then the dealer. Only the first missing pick is
            // reported.
            if (distributerId == null) {
                Toast.makeText(this, "Please Select Distributor", Toast.LENGTH_SHORT).show();
            } else if (dealerIdSelected == null) {
                Toast.makeText(this, "Please Select NDWD Code", Toast.LENGTH_SHORT).show();
            } else {
                saveVisit();
            }
        });

        // Loads distributors once, when the activity is created.
        distributorVolley();
    }

    /**
     * listDistributor: distributorId and distributorName of each distributor of the employee.
     */
    public void distributorVolley() {
        // Each request method replaces the shared progressDialog field, and showError dismisses
        // whichever dialog was shown last.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST, hostFile.getJsolistdistributerJSO(), response -> {
            progressDialog.dismiss();
            // The response arrives as a String, so it is parsed with JSONObject directly.
            System.out.println("distributoreResponce " + response);
            distributerList.clear();
            distributerName.clear();
            try {
                JSONObject jObj = new JSONObject(response);
                // Only status "Y", ignoring case, rebuilds the adapter. Otherwise the toast shows
                // and the earlier adapter stays attached.
                if (jObj.getString("status").equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jObj.getJSONArray("listDistributor");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        DealerListModel dealerListModel = new DealerListModel();
                        dealerListModel.setDistributorId(jsonObject.getString("distributorId"));
                        dealerListModel.setDistributorName(jsonObject.getString("distributorName"));
                        distributerList.add(dealerListModel);
                        // The name is added at the same index as its model, so indexOf on the name
                        // finds the model.
                        distributerName.add(jsonObject.getString("distributorName"));
                    }
                    distributorAuto.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, distributerName));
                    // Tapping the field opens the full distributor list.
                    distributorAuto.setOnClickListener(v -> distributorAuto.showDropDown());
                } else {
                    Toast.makeText(this, "Distributor not found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // empId is the only form parameter.
                params.put("empId", empIdDb);
                return params;
            }
        };
        request.setShouldCache(false);
        // Allows 30000 ms for the first try and one retry at 60000 ms, since the 1.0 multiplier
        // doubles the timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
    }

    /**
     * listPCSDealerId: dealerId and NDWDCode of each dealer of the distributor.
     */
    public void ndwCodeVolley(String distributorId) {
        // Called from the distributor pick handler with that distributor's id.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST, hostFile.getNDWCodeByDistributore(), response -> {
            progressDialog.dismiss();
            System.out.println("ndwCodeResponse " + response);
            // Both code lists are cleared before parsing, so codes of the previous distributor are
            // dropped.
            dealerIDList.clear();
            dealerNDWCODE.clear();
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.getString("status").equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jObj.getJSONArray("listPCSDealerId");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        dealerIDList.add(jsonObject.getString("dealerId"));
                        dealerNDWCODE.add(jsonObject.getString("NDWDCode"));
                    }
                } else {
                    Toast.makeText(this, "NDW-Code not found", Toast.LENGTH_SHORT).show();
                }
                // This runs after the if/else, so a distributor with no codes leaves an empty
                // dropdown rather than the previous distributor's codes.
                ndwcodeAuto.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dealerNDWCODE));
                ndwcodeAuto.setOnClickListener(v -> ndwcodeAuto.showDropDown());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the argument passed in, not the distributerId field.
                params.put("distributorId", distributorId);
                return params;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
    }

    /**
     * Posts the visit and toasts the reply's msg. On "Success" it clears the NDWD code and dealer
     * id but keeps the distributor, so the next save needs only a new code pick.
     */
    public void saveVisit() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST, hostFile.saveDisstributorVisit(), response -> {
            progressDialog.dismiss();
            System.out.println("distributorVisitResponse " + response);
            try {
                // A reply that is not JSON, or that has no msg, goes to the catch and keeps the
                // current picks.
                String msg = new JSONObject(response).getString("msg");
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                if (msg.equalsIgnoreCase("Success")) {
                    ndwcodeAuto.setText("");
                    dealerIdSelected = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError) {
            @Override
            protected Map<String, String> getParams() {
                // Values are read from the fields when Volley builds the body. The save button
                // checks only distributerId and dealerIdSelected before this.
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("branchId", branchIdParam);
                params.put("distributorId", distributerId);
                params.put("dealerId", dealerIdSelected);
                params.put("NDWDCode", ndwCodeSelected);
                System.out.println("param = " + params);
                return params;
            }
        };
        request.setShouldCache(false);
        // Allows a 30000 ms first try and one retry at 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
    }

    /**
     * NoConnectionError is tested before NetworkError because it extends it. Any other VolleyError
     * only dismisses the dialog and prints the trace.
     */
    private void showError(VolleyError error) {
        progressDialog.dismiss();
        error.printStackTrace();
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
    }
}
