/*
 * Shows a team leader's target-versus-achievement figures. On creation it reads the logged-in
 * user's ids from the local login table and posts the employee and branch ids to a server
 * endpoint. It then fills four total fields and a per-category list from the JSON reply. A main
 * floating button toggles a two-button menu that opens either the per-employee screen or the
 * strategic target screen. The progress dialog is shown before the request and is dismissed by the
 * reply or error listener.
 */
package galmevio.pi.TLTargetVsAchievement;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.StrategicTargetActivity;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.TLTargetVsAchievement.adapter.TLTargetVsAchievRecyclerView;
import galmevio.pi.TLTargetVsAchievement.model.Listdealerfinaltarget;
import galmevio.pi.TLTargetVsAchievement.model.ValueTlTarget;
import galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.TLEmpWiseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TLTargetVsAcievementActivity extends AppCompatActivity {

    /**
     * Supplies the endpoint URL used by getTLTargetAchievment; interNetDialogBox shows the error
     * dialogs keyed by a string code chosen in the error listener.
     */
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    ProgressDialog progress;
    RecyclerView recyclerView;
    Database db = new Database();

    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Filled only when the UserLogin table has data, otherwise they stay null; of these, only
     * empIdDb and branchIdParam are sent to the server.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    TLTargetVsAchievRecyclerView tlTargetVsAchievRecyclerView;
    /**
     * Rows parsed from the reply's listdealerfinaltarget array are appended here, and the adapter
     * is built over this same list object.
     */
    ArrayList<Listdealerfinaltarget> listdealerfinaltargets = new ArrayList<>();
    /**
     * Holds the four total text views; tapping viewTotal shows or hides it.
     */
    LinearLayout tataltargetachivLayout;
    TextView viewTotal, totqtyTarget, totqtyValue, totqtyAchi, totvalAchi;

    // Total TLE fab
    FloatingActionButton fab1;
    FloatingActionButton fab2;
    LinearLayout ll_fab1, ll_fab2;

    // Whether the FAB menu is open
    private boolean isFABOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tltarget_vs_acievement);

        progress = new ProgressDialog(this);
        viewTotal = (TextView) findViewById(R.id.viewTotal);
        totqtyTarget = (TextView) findViewById(R.id.totqtyTarget);
        totqtyValue = (TextView) findViewById(R.id.totqtyValue);
        totqtyAchi = (TextView) findViewById(R.id.totqtyAchi);
        totvalAchi = (TextView) findViewById(R.id.totvalAchi);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        ll_fab2 = (LinearLayout) findViewById(R.id.ll_fab2);
        ll_fab1 = (LinearLayout) findViewById(R.id.ll_fab1);


        tataltargetachivLayout = (LinearLayout) findViewById(R.id.tataltargetachivLayout);

        // GONE rather than INVISIBLE, so the hidden totals panel gives its space back to the list
        // below it.
        viewTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tataltargetachivLayout.getVisibility() == View.VISIBLE) {
                    tataltargetachivLayout.setVisibility(View.GONE);
                } else {
                    tataltargetachivLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //Total TLE fab
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TLTargetVsAcievementActivity.this, TLEmpWiseActivity.class);
                startActivity(intent);
            }
        });

        // Strategic Fab click
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TLTargetVsAcievementActivity.this, StrategicTargetActivity.class);
                startActivity(intent);
            }
        });

        // The main fab alternates: one tap opens the two-button menu, the next tap closes it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });

        // The login row is fetched with the key "1", so only that single stored row supplies the
        // ids.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;

            Log.e("emp_id#%", "" + empIdDb);
            Log.e("emp_id#%", "" + branchIdParam);

        }

        // The list view must be looked up before the request starts, because the reply listener
        // sets its layout manager and adapter.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The request runs on every onCreate, so the activity being recreated sends it again.
        getTLTargetAchievment(empIdDb, branchIdParam);
    }

    // FAB show layout
    private void showFABMenu() {
        isFABOpen = true;
        fab1.setVisibility(View.VISIBLE);
        fab2.setVisibility(View.VISIBLE);
        ll_fab2.setVisibility(View.VISIBLE);
        ll_fab1.setVisibility(View.VISIBLE);

    }

    //// FAB close layout
    private void closeFABMenu() {
        isFABOpen = false;
        fab1.setVisibility(View.GONE);
        fab2.setVisibility(View.GONE);
        ll_fab2.setVisibility(View.GONE);
        ll_fab1.setVisibility(View.GONE);

    }



    /**
     * Builds a fresh request queue per call and posts the two ids as form fields. The reply is
     * parsed on the main thread, so views are updated directly. The queue is stopped in both the
     * reply and the error listener.
     */
    public void getTLTargetAchievment(final String empIdDb, final String branchIdParam) {
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Clearing the cache, together with setShouldCache(false) below, means the figures always
        // come from the network and not from an earlier stored reply.
        requestQueue.getCache().clear();
        String tlTargetAchievement = hostFile.tlTargetAchievement();

        String url = tlTargetAchievement;
        System.out.println("UrlPJP " + url);
        progress.setMessage("Loding Please Wait...");
        // A non-cancelable dialog keeps the user from leaving the spinner before the response, a
        // parse failure or a request error dismisses it.
        progress.setCancelable(false);
        progress.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "N" and "Y" checks are two separate ifs on the same status
                            // string; "N" only shows a toast and closes the dialog.
                            if (jsonObject.getString("status").equals("N")) {
                                Toast.makeText(TLTargetVsAcievementActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                                progress.dismiss();
                            }
                            if (jsonObject.getString("status").equals("Y")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("listdealerfinaltarget");
                                // Totals are shown as the server's strings. The two price totals
                                // get ".00" appended, so a tPrice of "1500" displays as "1500.00".
                                totqtyTarget.setText(jsonObject.getString("tQty"));
                                totqtyValue.setText(jsonObject.getString("tPrice") + ".00");
                                totvalAchi.setText(jsonObject.getString("sPrice") + ".00");
                                totqtyAchi.setText(jsonObject.getString("sQty"));

                                // Each element carries a tcategory and a nested "value" object
                                // with twelve strings: prefixed f, prefixed p, and unprefixed,
                                // each with target and sales price and quantity. getString throws
                                // JSONException for any missing key, which jumps to the catch.
                                // Rows already added stay in the list, but no adapter is set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                    Listdealerfinaltarget listdealerfinaltarget = new Listdealerfinaltarget();
                                    ValueTlTarget valueTlTarget = new ValueTlTarget();
                                    listdealerfinaltarget.setTcategory(jsonArrayJSONObject.getString("tcategory"));
                                    JSONObject valueTargetObject = jsonArrayJSONObject.getJSONObject("value");
                                    valueTlTarget.setFsalesPrice(valueTargetObject.getString("fsalesPrice"));
                                    valueTlTarget.setFsalesQty(valueTargetObject.getString("fsalesQty"));
                                    valueTlTarget.setFtargetPrice(valueTargetObject.getString("ftargetPrice"));
                                    valueTlTarget.setFtargetQty(valueTargetObject.getString("ftargetQty"));

                                    valueTlTarget.setPsalesPrice(valueTargetObject.getString("psalesPrice"));
                                    valueTlTarget.setPsalesQty(valueTargetObject.getString("psalesQty"));
                                    valueTlTarget.setPtargetPrice(valueTargetObject.getString("ptargetPrice"));
                                    valueTlTarget.setPtargetQty(valueTargetObject.getString("ptargetQty"));

                                    valueTlTarget.setTargetPrice(valueTargetObject.getString("targetPrice"));
                                    valueTlTarget.setTargetQty(valueTargetObject.getString("targetQty"));
                                    valueTlTarget.setSalesPrice(valueTargetObject.getString("salesPrice"));
                                    valueTlTarget.setSalesQty(valueTargetObject.getString("salesQty"));

                                    listdealerfinaltarget.setValue(valueTlTarget);
                                    listdealerfinaltargets.add(listdealerfinaltarget);


                                }
                                // The adapter is created once, after the loop, so the list is
                                // drawn with all rows at once. setHasFixedSize tells the view that
                                // adapter changes will not alter its own size.
                                tlTargetVsAchievRecyclerView = new TLTargetVsAchievRecyclerView(listdealerfinaltargets,
                                        TLTargetVsAcievementActivity.this);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(new LinearLayoutManager(TLTargetVsAcievementActivity.this));
                                recyclerView.setAdapter(tlTargetVsAchievRecyclerView);

                                progress.setMessage("Wait while loading...");
                                progress.setCancelable(false);
                                progress.dismiss();
                            }
                        } catch (JSONException e) {
                            progress.dismiss();
                            e.printStackTrace();
                            Toast.makeText(TLTargetVsAcievementActivity.this, "Unable to load data", Toast.LENGTH_SHORT).show();

                        }
                        System.out.println("PJPDATA" + response);
                        // The queue belongs to this one call, so stopping it after the reply halts
                        // its worker threads.
                        requestQueue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed and the queue stopped before the error is
                        // classified, so every error type ends the spinner. In Volley
                        // NoConnectionError extends NetworkError, so its check must stay above the
                        // NetworkError check or it would show "network_error". A plain VolleyError
                        // matches no branch and shows no dialog.
                        progress.dismiss();
                        requestQueue.stop();

                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TLTargetVsAcievementActivity.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TLTargetVsAcievementActivity.this,
                                    "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TLTargetVsAcievementActivity.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TLTargetVsAcievementActivity.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TLTargetVsAcievementActivity.this,
                                    "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(TLTargetVsAcievementActivity.this,
                                    "parse");
                        }

                    }
                }

        )
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The form body uses the method's parameters, which shadow the fields of the same
                // names. Keys must match what the server reads: empId and branchId.
                Map<String, String> param = new HashMap<String, String>();
                param.put("empId", empIdDb);
                param.put("branchId", branchIdParam);
                System.out.println("param = " + param);
                return param;
            }

        }
                ;
        stringRequest.setShouldCache(false);
        // A 30000 ms timeout with one retry. With a backoff multiplier of 1.0, the retry's timeout
        // grows to 30000 + 30000 × 1.0 = 60000 ms, so a silent server is given about 90 s before
        // the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1,
                1.0f));
        requestQueue.add(stringRequest);
    }
}
