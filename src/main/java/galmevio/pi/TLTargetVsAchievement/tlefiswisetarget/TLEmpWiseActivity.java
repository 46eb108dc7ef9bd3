/*
 * Shows a list of employees, each with per-category target and sales quantities, fetched from the
 * server when the screen opens. onCreate reads the stored login record, creates the progress
 * dialog and then calls getTLEmpAchievment, which posts the employee id with Volley. The response
 * listener parses the JSON into ListTLempwisefinaltarget items with FisValueModel children and
 * hands them to TLFisWiseRecyclerViewAdapter. Failures end in an InterNetDialogBox dialog chosen
 * by error type, and onDestroy stops the request queue.
 */
package galmevio.pi.TLTargetVsAchievement.tlefiswisetarget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.adapter.TLFisWiseRecyclerViewAdapter;
import galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.model.FisValueModel;
import galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.model.ListTLempwisefinaltarget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TLEmpWiseActivity extends AppCompatActivity {
    /**
     * Appended to on each successful response and never cleared in this class, so a second call to
     * getTLEmpAchievment would add its rows after those of the first call.
     */
    ArrayList<ListTLempwisefinaltarget> listTLempwisefinaltargets=new ArrayList<>();
    HostFile hostFile=new HostFile();
    RecyclerView fisbranchwiseRecycler;
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    LinearLayoutManager manager;
    TLFisWiseRecyclerViewAdapter tlFisTargetRecycletAdapter;
    ProgressDialog progress;
    RequestQueue requestQueue;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Filled from the login record only when UserLogin data exists; otherwise they stay null, and
     * getParams puts null under empId.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlemp_wise);
        manager=new LinearLayoutManager(this);
        fisbranchwiseRecycler=findViewById(R.id.fisbranchwiseRecycler);

        if(db.data_exists("UserLogin")){
            // Copies the ids from the record that LoginDataMapper returns for "1" into the fields
            // used by the request.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;

            Log.e("emp_id#%", ""+empIdDb);
        }
        // The dialog has to exist before the fetch below, because getTLEmpAchievment shows it
        // immediately.
        progress = new ProgressDialog(this);
        getTLEmpAchievment(empIdDb,branchIdParam);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Halts the queue's dispatcher threads when the screen is destroyed; the queue is only
            // created inside getTLEmpAchievment, hence the null check.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The request body carries just empIdDb, under the key empId, through getParams; the URL comes
     * from HostFile.tlfiswiseTarget. The progress dialog is not cancelable and stays up until one
     * of the listeners dismisses it.
     */
    public void getTLEmpAchievment(final String empIdDb, final String branchIdParam)
    {

        // The queue is made on the first call and reused. Clearing its cache and turning off
        // caching on the request make every call go to the network.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.getCache().clear();

        String url=hostFile.tlfiswiseTarget();

        System.out.println("UrlPJP "+url);

        /*****************Show Progress dialog box*******************/
        progress.setMessage("Fis Target loading...");
        progress.setCancelable(false);
        progress.show();

        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed first so the dialog closes whatever the status or the parsing
                    // outcome; a status other than "Y" leaves the list and the RecyclerView
                    // untouched.
                    progress.dismiss();

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("Y")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("listTLempwisefinaltarget");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // A missing key makes getString or getJSONArray throw JSONException,
                            // which jumps to the catch below: items already added stay in the
                            // list, but no adapter is set.
                            JSONObject response_obj = jsonArray.getJSONObject(i);


                                ListTLempwisefinaltarget listTLempwisefinaltarget=new ListTLempwisefinaltarget();
                                listTLempwisefinaltarget.setEmpid(response_obj.getString("empid"));
                                listTLempwisefinaltarget.setEmpname(response_obj.getString("empname"));

                                JSONArray valueArray = response_obj.getJSONArray("value");
                                ArrayList<FisValueModel> fisValuesArrayList=new ArrayList<>();
                                // Each value entry becomes a FisValueModel. setValue and
                                // setExpandable run on every pass with the same list, so an entry
                                // whose value array is empty never has them called and keeps the
                                // model's defaults. Example: two value objects give one item
                                // holding a list of two models, marked not expanded.
                                for (int j = 0; j < valueArray.length(); j++) {
                                      FisValueModel fisValueModel=new FisValueModel();
                                    JSONObject isvalues = valueArray.getJSONObject(j);
                                    fisValueModel.setSalesqty(isvalues.getString("salesqty"));
                                    fisValueModel.setTargetqty(isvalues.getString("targetqty"));
                                    fisValueModel.setTcategory(isvalues.getString("tcategory"));
                                    fisValuesArrayList.add(fisValueModel);
                                    listTLempwisefinaltarget.setValue(fisValuesArrayList);
                                    listTLempwisefinaltarget.setExpandable(false);
                                }
                                listTLempwisefinaltargets.add(listTLempwisefinaltarget);
                            }

                        // The guard keeps get(0) from throwing when the server returned an empty
                        // array.
                        if (!listTLempwisefinaltargets.isEmpty()) {
                            Log.e("ArrayDaya",""+listTLempwisefinaltargets.get(0).getValue());
                        }
                        // The adapter is built only after the whole array is parsed;
                        // setHasFixedSize tells the RecyclerView that adapter changes do not alter
                        // its own size.
                        tlFisTargetRecycletAdapter = new TLFisWiseRecyclerViewAdapter(fisbranchwiseRecycler,listTLempwisefinaltargets,TLEmpWiseActivity.this);
                        fisbranchwiseRecycler.setHasFixedSize(true);
                        fisbranchwiseRecycler.setLayoutManager(new LinearLayoutManager(TLEmpWiseActivity.this));
                        fisbranchwiseRecycler.setAdapter(tlFisTargetRecycletAdapter);

                        progress.dismiss();

                    }



                } catch (JSONException e) {
                    progress.dismiss();
                    e.printStackTrace();
                    interNetDialogBox.internetDialogBox(TLEmpWiseActivity.this, "parse");

                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();

                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before NetworkError or it would get the network_error dialog. An error of any
                // other type only dismisses the progress dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TLEmpWiseActivity.this, "server_error");


                } else if (error instanceof NoConnectionError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TLEmpWiseActivity.this, "");

                } else if (error instanceof AuthFailureError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TLEmpWiseActivity.this, "authentication");

                } else if (error instanceof TimeoutError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TLEmpWiseActivity.this, "time_out");

                } else if (error instanceof NetworkError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TLEmpWiseActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TLEmpWiseActivity.this, "parse");
                }

            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                Map<String,String> param=new HashMap<>();
                param.put("empId",empIdDb);
                return param;
            }
        };


        stringRequest.setShouldCache(false);
        // A 30 s first timeout with one retry. On a retry Volley adds timeout times multiplier to
        // the timeout, so with 1.0 the retry waits 60 s, about 90 s in all before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                1.0f));

        // Adding the request starts it asynchronously; Volley delivers the listener calls later on
        // the main thread.
        requestQueue.add(stringRequest);


    }
}
