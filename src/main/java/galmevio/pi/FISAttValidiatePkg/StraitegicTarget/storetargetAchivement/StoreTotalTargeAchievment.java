/*
 * Shows a store's overall target-versus-achievement totals and a per-category list. onCreate reads
 * the logged-in user's ids from the local database, binds the views, then calls
 * storefinaltargetachivement, which posts the employee id with Volley. On status Y the response
 * fills four total TextViews and one SubCategory row per element of listdealerfinaltarget; any
 * other status or malformed JSON shows a toast, and transport errors open a dialog. The request's
 * queue is kept so onDestroy can stop it.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.adapter.TargetAchiveAdptr;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.totalmodel.SubCategory;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreTotalTargeAchievment extends AppCompatActivity {
    /**
     * Filled from the stored login record in onCreate and left null when no UserLogin data exists;
     * only empIdDb is sent in the request.
     */
    String appidParam, branchIdParam, dealeridParam, NDWDCodeParam;
    LinearLayoutManager manager;
    TargetAchiveAdptr fisTargetAdapter;

    TextView viewTotal,totqtyTarget,totqtyValue,totqtyAchi,totvalAchi;

    RecyclerView recyclerView;


    LinearLayout tataltargetachivLayout;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    String empIdDb = null;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Cleared and refilled on each Y response, so a repeated response does not stack rows.
     */
    ArrayList<SubCategory> storeTargetAchivModels = new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_target_achivement);
       manager = new LinearLayoutManager(this);
       recyclerView = findViewById(R.id.recyclerView);
        // Login values are read only when a UserLogin record exists; otherwise empIdDb stays null
        // and the request sends an empty empId.
        if (db.data_exists("UserLogin")) {

            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            Log.e("emp_id#%", "" + empIdDb);
        }

       viewTotal= findViewById(R.id.viewTotal);
       totqtyTarget = findViewById(R.id.totqtyTarget);
       totqtyValue = findViewById(R.id.totqtyValue);
       totqtyAchi = findViewById(R.id.totqtyAchi);
       totvalAchi = findViewById(R.id.totvalAchi);
       tataltargetachivLayout = findViewById(R.id.tataltargetachivLayout);


        // Tapping the label flips the totals block: VISIBLE becomes GONE, and GONE or INVISIBLE
        // becomes VISIBLE.
        viewTotal.setOnClickListener(view->{
            if (tataltargetachivLayout.getVisibility() == View.VISIBLE){
                tataltargetachivLayout.setVisibility(View.GONE);
            }else {
                tataltargetachivLayout.setVisibility(View.VISIBLE);
            }
        });



        // Called last because the response handler writes to the total TextViews and the
        // RecyclerView bound above.
        storefinaltargetachivement(empIdDb);
    }
    /**
     * Creates a new queue on every call, stores it in requestQueue, clears its cache and posts one
     * request; Volley runs both callbacks on the main thread.
     */
    public void storefinaltargetachivement(String empIdDb) {
        RequestQueue queue = Volley.newRequestQueue(this);
        requestQueue = queue;
        queue.getCache().clear();
        String urlTarget = hostFile.storeTotalTarget();

        System.out.println("TargetFISURL " + urlTarget);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlTarget,
                response -> {
                    System.out.println("Targetresponce "+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when a key is missing. That exception is
                        // logged below and a "Data not found" message is shown.
                        String status = jsonObject.getString("status");

                        // Only the exact string Y counts as success; any other value, lowercase y
                        // included, shows the toast.
                        if (status.equals("Y"))
                        {
                            storeTargetAchivModels.clear();
                            String tQty = jsonObject.getString("tQty");
                            String tPrice = jsonObject.getString("tPrice");
                            String sPrice = jsonObject.getString("sPrice");
                            String sQty = jsonObject.getString("sQty");
                            totqtyTarget.setText(tQty);
                            // The price totals get .00 appended as text, so a tPrice of 1500 shows
                            // as 1500.00; quantities are shown as received.
                            totqtyValue.setText(tPrice+".00");
                            totvalAchi.setText(sPrice+".00");
                            totqtyAchi.setText(sQty);


                            // Each element needs a tcategory string and a value object; a missing
                            // key throws JSONException, leaving the rows added so far in the list
                            // but no new adapter set.
                            JSONArray listdealerfinaltarget = jsonObject.getJSONArray("listdealerfinaltarget");

                            for (int i = 0; i < listdealerfinaltarget.length(); i++) {
                                JSONObject category=listdealerfinaltarget.getJSONObject(i);
                                JSONObject value = category.getJSONObject("value");
                                SubCategory subCategory = null ;

                                // Runs once per key in value, and each pass reads the same four
                                // keys into a new SubCategory, so a value with four keys gives
                                // four passes and the object from the last one is added.
                                for (int j = 0; j <value.length() ; j++) {

                                     subCategory = new SubCategory();
                                    subCategory.setCategory(category.getString("tcategory"));
                                    subCategory.setSaleqty(value.getString("salesQty"));
                                    subCategory.setSalesprice(value.getString("salesPrice"));
                                    subCategory.setTargetprice(value.getString("targetPrice"));
                                    subCategory.setTargetqty(value.getString("targetQty"));


                                }

                                storeTargetAchivModels.add(subCategory);

                            }
                            // A new adapter is built over the refilled list on each success rather
                            // than notifying an existing one.
                            fisTargetAdapter = new TargetAchiveAdptr(this,storeTargetAchivModels);
                            manager.setOrientation(RecyclerView.VERTICAL);
                            recyclerView.setLayoutManager(manager);
                            recyclerView.setAdapter(fisTargetAdapter);

                        }
                        else {
                            Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body, a missing key or a non-object element all end here
                        // with the same message as a non-Y status.
                        Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            // NoConnectionError must be tested before NetworkError because it is a subclass of it;
            // a VolleyError of any other type opens no dialog.
            if (error instanceof ServerError) {
                //method to handle errors.
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(this, "parse");
            }


        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("empId", empIdDb == null ? "" : empIdDb);
                return params;
            }
        };

        // Together with the cache clear above, this makes every call fetch from the network.
        stringRequest.setShouldCache(false);
        // Timeout 30000 ms, one retry, multiplier 1.0: Volley adds timeout times multiplier before
        // retrying, so the first try waits 30 s and the retry 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before storefinaltargetachivement ran; stopping halts
        // the queue's dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
