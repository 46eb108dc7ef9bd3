/*
 * Screen for submitting a changed promoter count for one brand. onCreate reads the signed-in
 * user's ids from the local "UserLogin" data, wires the views and navigation drawer, and starts
 * getBrandList. The brand response is stored in brandResponce and parsed by BrandAsynkTast into
 * brandList. On a "Y" status it then attaches an adapter and listeners that limit brand_auto to
 * listed names. saveProductData posts the brand with the current and revised counts, using the ids
 * read in onCreate, and shares the progressDialog field with getBrandList's error path.
 */
package galmevio.pi.CompetitionInfo;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoterContChangeActivity extends AppCompatActivity {

    EditText currentIncentive,revisedIncentive;
    Button save;
    AutoCompleteTextView brand_auto;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * Only saveProductData creates this dialog, so getBrandList's error path may find it null or
     * already dismissed.
     */
    private ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * brandResponce carries the raw brand body from getBrandList's response callback to
     * BrandAsynkTast, which reads the field instead of taking a parameter.
     */
    private String modelUrl,brandResponce;
    /**
     * The background task fills this list, and the same list object is handed to the ArrayAdapter
     * in onPostExecute.
     */
    ArrayList<String> brandList = new ArrayList<>();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * These are set from the login row in onCreate and stay null when no "UserLogin" data exists;
     * both requests read them when their parameters are built.
     */
    String empIdDb,appIddb,branchIddb,NDWD_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promoter_cont_change);

        // The login row is always fetched with the fixed id "1".
        if (db.data_exists("UserLogin")) {
            String loginDBId = "1";
            loginData = loginDataMapper.getInfo(loginDBId);
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        brand_auto = findViewById(R.id.brand_auto);
        revisedIncentive = findViewById(R.id.revisedIncentive);
        currentIncentive = findViewById(R.id.currentIncentive);
        save = findViewById(R.id.save);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // The drawer fragment fills the R.id.drawerFragment container, and the toggle links that
        // drawer to the toolbar's navigation icon; syncState matches the icon to the drawer's
        // current open or closed state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.drawerFragment, new Drawer())
                .commit();
        toolbar_title.setText("Promoter Count change");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.my_drawer);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Fields are checked in order brand, current, revised, and only the first empty one gets
        // an error. For example, with brand and revised both empty, only brand_auto is marked.
        save.setOnClickListener(v -> {
            if (!brand_auto.getText().toString().equals(null) && !brand_auto.getText().toString().isEmpty()) {
                if (!currentIncentive.getText().toString().equals(null) && !currentIncentive.getText().toString().isEmpty()) {
                    if (!revisedIncentive.getText().toString().equals(null) && !revisedIncentive.getText().toString().isEmpty()) {
                        // Arguments go in the order current, revised, brand to match
                        // saveProductData's parameters.
                        saveProductData(currentIncentive.getText().toString(),revisedIncentive.getText().toString(), brand_auto.getText().toString());
                    } else {
                        revisedIncentive.setError("Required ");
                    }
                } else {
                    currentIncentive.setError("Required ");
                }
            } else {
                brand_auto.setError("Required ");
            }
        });

        // Until this response arrives and parses with status "Y", brand_auto has no adapter and no
        // focus check, so any text can be typed and saved.
        getBrandList();
    }

    /**
     * Shows a blocking dialog and queues a multipart POST. A reply toasts the server's "msg"
     * field, and an error shows an InterNetDialogBox chosen by the Volley error type.
     */
    public void saveProductData(String currentInce, String revisedInce, String brand) {
        try {
            progressDialog = ProgressDialog.show(PromoterContChangeActivity.this, "", "Please Wait...");
            String url = hostFile.savePromoterCoutChange();
            System.out.println("url mark attd = " + url);

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                    response -> {
                        // response.data is the raw body in bytes, decoded here with the platform
                        // default charset.
                        String resultResponse = new String(response.data);
                        try {
                            JSONObject jObject = new JSONObject(resultResponse);
                            String msg = jObject.getString("msg");
                            Toast.makeText(PromoterContChangeActivity.this, msg, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            // This match is exact and case-sensitive, unlike the case-insensitive
                            // "Y" check in BrandAsynkTast; any other message leaves the typed
                            // values in place.
                            if (msg.equals("Success")) {
                                brand_auto.setText("");
                                currentIncentive.setText("");
                                revisedIncentive.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.println("response = " + resultResponse);
                        // This dismiss sits outside the try so the dialog still closes when
                        // parsing throws before the earlier dismiss; after a good parse it runs a
                        // second time.
                        progressDialog.dismiss();
                    },
                    error -> {
                        progressDialog.dismiss();
                        // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                        // tested first to get its own dialog key. An error of any type not listed
                        // here gets no dialog, though the progress dialog is still closed.
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "parse");
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    params.put("appId", ""+appIddb);
                    params.put("brand", "" + brand);
                    params.put("NDWDCode", NDWD_code);
                    params.put("rev_count", revisedInce);
                    params.put("pre_count", currentInce);
                    System.out.println("Paramsxxx "+params);
                    return params;
                }
            };
            // Each attempt waits up to 60 seconds, and any retry under Volley's default count and
            // backoff sends the same POST again.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            volleyMultipartRequest.setShouldCache(false);
            // This goes through the shared singleton queue, whereas getBrandList builds its own
            // queue.
            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getBrandList(){
        // A new queue is built on each call and its cache cleared. Both callbacks call stop() to
        // shut down this queue's dispatcher threads once its single request is done.
        RequestQueue rQueue = Volley.newRequestQueue(PromoterContChangeActivity.this);
        rQueue.getCache().clear();
        modelUrl = hostFile.psr_BrandList();
        System.out.println("Url "+modelUrl);
        StringRequest strReq = new StringRequest(Request.Method.POST, modelUrl, response -> {
            rQueue.stop();
            brandResponce = response;
            // Clear before the background task starts filling the list
            brandList.clear();
            // brandResponce is assigned on the main thread before execute(), so the task parses
            // this response.
            new BrandAsynkTast().execute();
            System.out.println("brandresponce "+response);
        }, volleyError -> {
            rQueue.stop();
            // No dialog is shown while the brand list loads
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (volleyError instanceof ServerError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "server_error");
            } else if (volleyError instanceof NoConnectionError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "");
            } else if (volleyError instanceof AuthFailureError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "authentication");
            } else if (volleyError instanceof TimeoutError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "time_out");
            } else if (volleyError instanceof NetworkError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "network_error");
            } else if (volleyError instanceof ParseError) {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(PromoterContChangeActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appIddb);
                System.out.println("param = "+params);
                return params;
            }
        };
        strReq.setShouldCache(false);
        // 30-second timeout with one retry; a backoff multiplier of 1.0 keeps the retry's timeout
        // at 30 seconds.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rQueue.add(strReq);
    }

    /**
     * status is written in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards on the main thread.
     */
    public class BrandAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                try {
                    JSONObject jobj = new JSONObject(brandResponce);
                    // A missing key or malformed body throws JSONException here, leaving status
                    // null, so onPostExecute installs nothing.
                    status = jobj.getString("status");
                    if (status.equalsIgnoreCase("Y")) {
                        JSONArray jsonArray = jobj.getJSONArray("listMarketInfoBrand");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is added through toString, so ["A","B"] yields entries
                            // A and B, while an object element becomes its JSON text.
                            String modelDet = jsonArray.get(i).toString();
                            brandList.add(modelDet);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The constant comes first so a null status compares as false instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayAdapter<String> modellistAdapter = new ArrayAdapter<String>(PromoterContChangeActivity.this, android.R.layout.simple_spinner_dropdown_item, brandList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        // position counts rows in the list currently shown, so after filtering the
                        // gray row is whichever brand comes first among the matches.
                        if (position == 0) {
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return view;
                    }

                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        // Without a unit, setTextSize treats 14 as scaled pixels (sp).
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                brand_auto.setAdapter(modellistAdapter);
                // A tap opens the whole list, and a threshold of 1 starts filtering after the
                // first typed character.
                brand_auto.setOnClickListener(v -> brand_auto.showDropDown());
                brand_auto.setThreshold(1);
                // The chosen row's string is written back into the field; a non-String item would
                // set null.
                brand_auto.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selectedPoi = null;
                    if (item instanceof String)
                        selectedPoi = (String) item;
                    brand_auto.setText(selectedPoi);
                });
                // On losing focus, the text must equal an adapter entry exactly, by case-sensitive
                // compareTo, or it is cleared with a toast. For example, "samsung" typed against
                // an entry "Samsung" is cleared.
                brand_auto.setOnFocusChangeListener(((v, hasFocus) -> {
                    if (!hasFocus) {
                        String masName = brand_auto.getText().toString();
                        ListAdapter listAdapter1 = brand_auto.getAdapter();
                        for (int i = 0; i < listAdapter1.getCount(); i++) {
                            String temp = listAdapter1.getItem(i).toString();
                            if (masName.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        Toast.makeText(PromoterContChangeActivity.this, "Brand not found.", Toast.LENGTH_SHORT).show();
                        brand_auto.setText("");
                    }
                }));
            }
        }
    }
}
