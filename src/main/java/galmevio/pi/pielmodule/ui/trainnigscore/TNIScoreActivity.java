/*
 * Lists the signed-in user's TNI test scores from a server with text filtering. onCreate reads the
 * employee id from the stored login row, connects the SearchView to the adapter's filter and
 * starts getTniScore. getTniScore builds its own request queue for one POST, stops that queue when
 * the reply or error arrives, parses the JSON into TniScoreModel rows in the activity's list and
 * attaches a new TNIScoreAdapter over that list. Known Volley error types and JSON failures are
 * reported through InterNetDialogBox.
 */
package galmevio.pi.pielmodule.ui.trainnigscore;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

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
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TNIScoreActivity extends AppCompatActivity implements TNIScoreAdapter.MyListner  {
    RecyclerView recyclerTraining;
    SearchView searchView;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    //For host file
    HostFile hostFile = new HostFile();
    /**
     * Parsed rows accumulate here, and the adapter shows this same list object.
     */
    ArrayList<TniScoreModel> scoreModelArrayList = new ArrayList<>();
    TNIScoreAdapter tniScoreAdapter;


    /**
     * Sent as empId; it is set only when UserLogin data is found.
     */
    String empIdDb;
    String liveResponse;
    String branchIdParam, appidParam, NDWDCodeParam, dealeridParam;


    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_n_i_score);

        //get id
        recyclerTraining = (RecyclerView)findViewById(R.id.recyclerTraining);
        searchView = (SearchView)findViewById(R.id.searchView);


        // Only the login row with key 1 is read, and only when UserLogin has data.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Every keystroke and each submit reapply the filter of the adapter built after the reply.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                tniScoreAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                tniScoreAdapter.getFilter().filter(newText);
                return false;
            }
        });
        // Runs after the employee id is read, because getParams reads empIdDb at send time.
        getTniScore();
    }

    //Api List train

    public void getTniScore() {

        //Creating a string request
        RequestQueue requestQueue = Volley.newRequestQueue(TNIScoreActivity.this);
        // Each call builds a new queue held only in a local that both listeners capture; clearing
        // its cache and setShouldCache(false) mean each load comes from the server.
        requestQueue.getCache().clear();
        String url = hostFile.piel_listTNIScore();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // The queue serves only this request, so it is stopped as soon as the reply
                    // arrives, which ends its threads.
                    requestQueue.stop();
                    liveResponse = response;
                    System.out.println("productTyperesponse " + response);
                    try {
                        //converting the string to json object
                        JSONObject jsonObject1 = new JSONObject(liveResponse);
                        // Rows are read only when status is Y; other statuses add none but still
                        // rebuild the adapter over the current list.
                        if(jsonObject1.getString("status").equals("Y")) {
                            JSONArray array = jsonObject1.getJSONArray("listTNIScore");
                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {
                                TniScoreModel log = new TniScoreModel();
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                log.setQueTotal(jsonObject2.getString("queTotal"));
                                log.setQueTotal(jsonObject2.getString("queTotal"));
                                log.setTestDate(jsonObject2.getString("testDate"));
                                log.setTotalscore(jsonObject2.getString("totalscore"));
                                // Appended rather than replaced, so a second load would add to the
                                // rows already held.
                                scoreModelArrayList.add(log);
                            }
                        }
                        //creating adapter object and setting it to recyclerview
                        if(scoreModelArrayList.size()>0)
                        {
                            // The search box appears only when at least one row exists.
                            searchView.setVisibility(View.VISIBLE);
                        }

                        // A new adapter is built over the activity's own list each time a reply is
                        // parsed.
                        tniScoreAdapter = new TNIScoreAdapter(scoreModelArrayList, TNIScoreActivity.this,  TNIScoreActivity.this);
                        recyclerTraining.setHasFixedSize(true);
                        recyclerTraining.setLayoutManager(new LinearLayoutManager(TNIScoreActivity.this));
                        recyclerTraining.setAdapter(tniScoreAdapter);
                        tniScoreAdapter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        // Parse failures are logged and reported with the parse dialog.
                        e.printStackTrace();
                        interNetDialogBox.internetDialogBox(TNIScoreActivity.this, "parse");
                    }
                },
                volleyError -> {
                    // Stopped here too, so the one-request queue ends however the request
                    // finishes.
                    requestQueue.stop();
                    //displaying the error in a dialog if it occurs
                    if (volleyError instanceof ServerError) {
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(TNIScoreActivity.this, "server_error");
                    } else if (volleyError instanceof NoConnectionError) {
                        // NoConnectionError is a subclass of NetworkError in Volley, so this test
                        // must come before the NetworkError one to get its own dialog.
                        volleyError.printStackTrace();

                        interNetDialogBox.internetDialogBox(TNIScoreActivity.this, "");
                    } else if (volleyError instanceof AuthFailureError) {
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(TNIScoreActivity.this, "authentication");
                    } else if (volleyError instanceof TimeoutError) {
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(TNIScoreActivity.this, "time_out");
                    } else if (volleyError instanceof NetworkError) {
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(TNIScoreActivity.this, "network_error");

                    } else if (volleyError instanceof ParseError) {
                        // Last branch; a VolleyError of none of these types gets no trace and no
                        // dialog.
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(TNIScoreActivity.this, "parse");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when writing the POST body, so empId carries the value of
                // empIdDb at send time.
                final Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };

        //adding our stringrequest to queue
        stringRequest.setShouldCache(false);
        // First timeout of 30 seconds, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Required by TNIScoreAdapter.MyListner; selections are not handled here.
     */
    @Override
    public void onDataselected(ListKCSearchModel subModel) {

    }

    /**
     * Pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
