/*
 * On open it posts the employee id to listFISTargetAllocation and flattens the category-grouped
 * reply into valueList, one Value per sub-category, which the RecyclerView adapter shows. The save
 * button serializes valueList as it stands at click time, so any change the adapter has made to
 * those objects is what goes to saveFisTarget. Both requests share the progressDialog field and
 * showError. A save neither reloads nor closes the screen.
 */
package galmevio.pi.FISAttValidiatePkg.FISSetTarget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import galmevio.pi.FISAttValidiatePkg.FISSetTarget.adapter.SubCategoryTargetAdapter;
import galmevio.pi.FISAttValidiatePkg.FISSetTarget.model.Value;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FIS target allocation: lists every sub-category of the employee's allocation with its stock and
 * target, lets both be edited in place (SubCategoryTargetAdapter writes the edits back into the
 * Value rows) and saves all rows at once.
 */
public class FISSetTargetActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    RecyclerView recyclerView;
    Button saveButton;
    ProgressDialog progressDialog;
    /**
     * The adapter and saveTarget both work on this one list; listTarget clears and refills it only
     * when the reply has status Y.
     */
    ArrayList<Value> valueList = new ArrayList<>();
    /**
     * Filled from the stored login in onCreate; they stay null if no UserLogin data exists.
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
        setContentView(R.layout.activity_fis_set_target);

        toolbar = findViewById(R.id.fis_set_target_toolbar);
        toolbar_title = toolbar.findViewById(R.id.fis_set_target_toolbar_title);
        recyclerView = findViewById(R.id.fis_set_target_recyclerview);
        saveButton = findViewById(R.id.fis_set_target_save_button);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Set Target");

        DrawerLayout drawerLayout = findViewById(R.id.fis_set_target_drawer_layout);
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
        SSLClass.handleSSLHandshake();

        // The layout manager is set up front because an adapter arrives only after a successful
        // load.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Save can be pressed before the load finishes; valueList is then empty and targetData is
        // sent as "[]".
        saveButton.setOnClickListener(v -> saveTarget());
        listTarget();
    }

    /**
     * Loads listfistargetallocation: one entry per category (tcategory) holding its sub-category
     * rows in "value". The rows are shown as one list; each keeps its category for the save.
     */
    public void listTarget() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST, hostFile.listFISTargetAllocation(), response -> {
            progressDialog.dismiss();
            System.out.println("setTargetResponse " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    // Clearing here, not before the request, keeps the old rows when the reply is
                    // not Y.
                    valueList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("listfistargetallocation");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject categoryObject = jsonArray.getJSONObject(i);
                        JSONArray valueArray = categoryObject.getJSONArray("value");
                        // Example: a reply with two categories of three and two sub-categories
                        // yields five Value rows, each stamped with its own category's tcategory.
                        for (int j = 0; j < valueArray.length(); j++) {
                            JSONObject valueObject = valueArray.getJSONObject(j);
                            Value value = new Value();
                            value.setCategory(categoryObject.getString("tcategory"));
                            value.setTsubcategory(valueObject.getString("tsubcategory"));
                            value.setStockqty(valueObject.getString("stockqty"));
                            value.setTargetqty(valueObject.getString("targetqty"));
                            // Each key is read with getString, so a row missing one throws, the
                            // catch skips setAdapter, and no adapter is set from this reply.
                            value.setPrice(valueObject.getString("price"));
                            valueList.add(value);
                        }
                    }
                    // A new adapter is made for each successful load; it holds valueList itself
                    // and this activity.
                    recyclerView.setAdapter(new SubCategoryTargetAdapter(valueList, this));
                } else {
                    // Reached for any status other than Y, ignoring case. A reply that is not JSON
                    // goes to the catch and shows no toast.
                    Toast.makeText(this, "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                // The load sends only empId; appId and branchId go only with the save.
                return param;
            }
        };
        request.setShouldCache(false);
        // 30 s timeout, one retry, multiplier 1. Volley adds timeout times multiplier per retry,
        // so the retry waits 60 s before showError runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // getBaseContext() is enough because VolleySingleton builds its queue from the application
        // context.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
    }

    /**
     * Sends every row, with the stock and target as edited, as a JSON array in "targetData".
     */
    public void saveTarget() {
        // Built on click, so the array holds the rows as edited at that moment; later edits do not
        // change a request already queued.
        JSONArray targetArray = new JSONArray();
        try {
            for (Value value : valueList) {
                JSONObject object = new JSONObject();
                // Each object has category, tsubcategory, stockqty and targetqty, as the strings
                // the row holds.
                object.put("category", value.getCategory());
                object.put("tsubcategory", value.getTsubcategory());
                object.put("stockqty", value.getStockqty());
                object.put("targetqty", value.getTargetqty());
                targetArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST, hostFile.saveFisTarget(), response -> {
            progressDialog.dismiss();
            System.out.println("saveTargetResponse " + response);
            try {
                // Either toast needs a JSON reply; without JSON or a msg key the exception is
                // printed and nothing is shown.
                if (new JSONObject(response).getString("msg").equalsIgnoreCase("Success")) {
                    Toast.makeText(this, "Data Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Data not saved", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("branchId", branchIdParam);
                // targetArray is captured by the anonymous request and serialized when Volley
                // builds the body.
                param.put("targetData", targetArray.toString());
                System.out.println("param = " + param);
                return param;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
    }

    /**
     * Dismisses the dialog first, tests NoConnectionError before its superclass NetworkError, and
     * shows no dialog for any other VolleyError type.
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
