/*
 * Loads the strategic target list for the logged-in user's branch and shows it in a vertical list.
 * onCreate reads the stored login record when one exists, creates the progress dialog and then
 * calls fisgetStretegicTargetData, which posts the branch id with Volley. A successful response
 * with status "Y" refills the shared static myPojosList with one ListfisStrategictarget per array
 * entry and binds a new StretegicRecyclerAdapter to it; any other status shows a toast. Volley
 * failures dismiss the dialog and open InterNetDialogBox with a key matching the error kind.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.strategicmodels.ListfisStrategictarget;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.strategicmodels.StrategicValue;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.stretegicadapter.StretegicRecyclerAdapter;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategicTargetActivity extends AppCompatActivity {

    StretegicRecyclerAdapter stretegicRecyclerAdapter;
    /**
     * Static, so it outlives this activity and is shared with any other code reading it; each
     * successful response clears and refills it, and the adapter is given this same list.
     */
    public static ArrayList<ListfisStrategictarget> myPojosList = new ArrayList<>();
    LinearLayoutManager manager;
    ProgressDialog progress;
    RecyclerView mainStretegicRecycler;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    /**
     * These stay null unless a UserLogin record exists, in which case onCreate copies them from
     * the login row; only branchIdParam is sent with the request.
     */
    String empIdDb = null, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    ArrayList<String> focus = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategic_target);
        //BindingLayout
        manager = new LinearLayoutManager(StrategicTargetActivity.this);
        mainStretegicRecycler = findViewById(R.id.mainStretegicRecycler);

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            Log.e("emp_id#%", empIdDb + "");
        }
        // The dialog must exist before the load call below, which sets its message and shows it.
        progress = new ProgressDialog(this);
        fisgetStretegicTargetData(branchIdParam);
    }

    /**
     * Posts bId to the strategic target URL and fills the list from the reply; the result arrives
     * later on the listener callbacks, not when this method returns.
     */
    public void fisgetStretegicTargetData(String bId) {
        //Initialize the Volley queue and clear its cache.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new queue is made on each call; clearing its cache and disabling caching on the
        // request make every load go to the server.
        Cache cache = requestQueue.getCache();
        cache.clear();
        String carDetailsUpdate_useridUrl = hostFile.listfisstretegicTarget();
        System.out.println("TargetFISURL " + carDetailsUpdate_useridUrl);

        progress.setMessage("Straitegic Target loading...");
        // Not cancelable, so the screen stays blocked until the response or error handler dismisses it.
        progress.setCancelable(false);
        progress.show();
        //Initialize the request and request using POST method and passing the url.
        StringRequest request = new StringRequest(Request.Method.POST, carDetailsUpdate_useridUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Targetresponce " + response);
                // The queue serves only this one request, so both handlers stop it once a reply or
                // error arrives.
                requestQueue.stop();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "Y" counts as success; a missing status key or array key throws
                    // JSONException, which is handled below.
                    if (jsonObject.getString("status").equals("Y")) {
                        myPojosList.clear();
                        ListfisStrategictarget listfisStrategictarget;
                        StrategicValue value;
                        // Both builders are reused for every entry and emptied at the end of each
                        // pass, so one entry's text never carries into the next.
                        StringBuilder stringBuilder = new StringBuilder();
                        StringBuilder builder = new StringBuilder();
                        JSONArray jsonArray = jsonObject.getJSONArray("listfisStrategictarget");
                        // Each array entry becomes one ListfisStrategictarget holding its
                        // tcategory and a StrategicValue built from its nested value object.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listfisStrategictarget = new ListfisStrategictarget();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            listfisStrategictarget.setTcategory(jsonObject2.getString("tcategory"));
                            JSONObject jsonObject3 = jsonObject2.getJSONObject("value");
                            String[] FocusStringArray;
                            JSONArray jsonArray1 = jsonObject3.getJSONArray("Focus");
                            FocusStringArray = new String[jsonArray1.length()];
                            // Every string gets a trailing newline, so ["A","B"] becomes "A\nB\n"
                            // and an empty array gives an empty string.
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                FocusStringArray[j] = jsonArray1.getString(j);
                                stringBuilder.append(FocusStringArray[j]).append("\n");
                            }
                            String[] PremiumArray = null;
                            JSONArray jsonArray2;
                            jsonArray2 = jsonObject3.getJSONArray("Focus");
                            PremiumArray = new String[jsonArray2.length()];
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                PremiumArray[j] = jsonArray2.getString(j);
                                builder.append(PremiumArray[j]).append("\n");
                            }
                            Log.e("focus:", "==" + focus);
                            value = new StrategicValue();
                            value.setFocus(stringBuilder.toString());
                            value.setPremium(builder.toString());
                            stringBuilder.delete(0, stringBuilder.length());
                            builder.delete(0, builder.length());


                            listfisStrategictarget.setValue(value);

                            Log.e("focusStringArray", ":" + builder);
                            // Entries are appended in response order, which is the order the list
                            // shows them.
                            myPojosList.add(listfisStrategictarget);

                        }
                        // A fresh adapter is built on each successful load and attached together
                        // with the vertical layout manager.
                        stretegicRecyclerAdapter = new StretegicRecyclerAdapter(myPojosList, StrategicTargetActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        mainStretegicRecycler.setLayoutManager(manager);
                        mainStretegicRecycler.setAdapter(stretegicRecyclerAdapter);
                        progress.dismiss();
                    } else {
                        // Any status other than Y dismisses the dialog and shows a toast, leaving
                        // the earlier contents of myPojosList untouched.
                        progress.dismiss();
                        Toast.makeText(StrategicTargetActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before any type check, so an error of a kind not listed
                // below just closes it with no message.
                requestQueue.stop();
                progress.dismiss();
                //If any error happen to server.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    //launching the internet dialog box with server error.
                    interNetDialogBox.internetDialogBox(StrategicTargetActivity.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    // This branch comes before the NetworkError test because in Volley
                    // NoConnectionError extends NetworkError, so a reordering would send it to
                    // network_error.
                    error.printStackTrace();
                    //launching the internet dialog box with no connection error.
                    interNetDialogBox.internetDialogBox(StrategicTargetActivity.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    //launching the internet dialog box with authentication failure error.
                    interNetDialogBox.internetDialogBox(StrategicTargetActivity.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    //launching the internet dialog box with time out error.
                    interNetDialogBox.internetDialogBox(StrategicTargetActivity.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    //launching the internet dialog box with network error.
                    interNetDialogBox.internetDialogBox(StrategicTargetActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    //launching the internet dialog box with parse error.
                    interNetDialogBox.internetDialogBox(StrategicTargetActivity.this, "parse");
                }

            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("branchId", bId);
                return params;
            }
        };
        // With the retry policy below, the first try waits 30000 ms and the single retry, with
        // backoff 1.0, waits 30000 + 30000 × 1.0 = 60000 ms, so an unresponsive server holds the
        // dialog about 90 seconds.
        request.setShouldCache(false);
        //Setting up the internet connection and time limit.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        //Adding the request to the queue
        requestQueue.add(request);
        return;
    }

}
