/*
 * Lists the signed-in user's training score cards fetched from a server and lets the user filter
 * them by text. onCreate binds the views, reads the employee id from the stored login row, wires
 * the SearchView to the adapter's filter and then calls getScoreCard. getScoreCard posts the
 * employee id, parses the JSON reply into ScoreCardModel rows in the activity's list and builds a
 * new ScoreCardAdapter over that same list. Known Volley error types and JSON failures are
 * reported through InterNetDialogBox, and the queue kept in a field is stopped in onDestroy.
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

public class ScoreCardActivity extends AppCompatActivity implements ScoreCardAdapter.MyListner {
    RecyclerView recyclerTraining;
    SearchView searchView;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    //For host file
    HostFile hostFile = new HostFile();
    /**
     * Holds every parsed row; the adapter is given this same list object, so rows added here are
     * what it shows and filters.
     */
    ArrayList<ScoreCardModel> scoreModelArrayList = new ArrayList<>();
    ScoreCardAdapter scoreCardAdapter;
    /**
     * Created on the first load and kept for the activity's life so repeated loads reuse one
     * queue; onDestroy stops it and sets it back to null.
     */
    RequestQueue requestQueue;


    /**
     * Sent as the empId form field; it stays null when no UserLogin data exists.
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
        setContentView(R.layout.activity_score_card);

        //get id
        recyclerTraining = (RecyclerView)findViewById(R.id.recyclerTraining);
        searchView = (SearchView)findViewById(R.id.searchView);


        // Login values are read only when the UserLogin store has data, and only from the row with
        // key 1.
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
        // Ties the SearchView to this activity's searchable configuration from the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the search box take all the width its parent allows instead of a default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Submit and every keystroke run the same filter, so results follow typing; returning
        // false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                scoreCardAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                scoreCardAdapter.getFilter().filter(newText);
                return false;
            }
        });
        // Loading starts only after the employee id has been read, because getParams reads empIdDb
        // when the request is sent.
        getScoreCard();
    }

    //Api List train

    public void getScoreCard() {

        //Creating a string request
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ScoreCardActivity.this);
        }
        // The screen keeps one queue, and each call clears its cache. Together with
        // setShouldCache(false) below, every load comes from the server rather than a stored
        // response.
        requestQueue.getCache().clear();
        String url = hostFile.piel_listScoreCard();
        System.out.println("Url " + url);
        // POST request whose body Volley form-encodes from getParams; Volley delivers both
        // listeners on the main thread, which is why they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    liveResponse = response;
                    System.out.println("productTyperesponse " + response);
                    try {
                        //converting the string to json object
                        JSONObject jsonObject1 = new JSONObject(liveResponse);
                        // Rows are read only when status is Y; any other status adds nothing but
                        // still reaches the adapter setup below, so the screen shows whatever the
                        // list already held.
                        if(jsonObject1.getString("status").equals("Y")) {
                            JSONArray array = jsonObject1.getJSONArray("listScoreCard");
                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {
                                ScoreCardModel log = new ScoreCardModel();
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                log.setCategory(jsonObject2.getString("category"));
                                log.setPost(jsonObject2.getString("post"));
                                log.setTotal(jsonObject2.getString("total"));
                                log.setPre(jsonObject2.getString("pre"));
                                log.setProduct(jsonObject2.getString("product"));
                                log.setTrainingDate(jsonObject2.getString("trainingDate"));
                                // Rows are appended rather than replaced, so the list grows with
                                // each successful reply.
                                scoreModelArrayList.add(log);
                            }
                        }
                        //creating adapter object and setting it to recyclerview
                        if(scoreModelArrayList.size()>0)
                        {
                            // The search box is shown only when at least one row exists; otherwise
                            // it keeps the visibility set in the layout.
                            searchView.setVisibility(View.VISIBLE);
                        }

                        // A new adapter is built on every reply, over the same list object the
                        // activity keeps adding to.
                        scoreCardAdapter = new ScoreCardAdapter(scoreModelArrayList, ScoreCardActivity.this, ScoreCardActivity.this);
                        recyclerTraining.setHasFixedSize(true);
                        recyclerTraining.setLayoutManager(new LinearLayoutManager(ScoreCardActivity.this));
                        recyclerTraining.setAdapter(scoreCardAdapter);
                        scoreCardAdapter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        // A malformed body is logged and reported with the parse dialog.
                        e.printStackTrace();
                        interNetDialogBox.internetDialogBox(ScoreCardActivity.this, "parse");
                    }
                },
                volleyError -> {
                    //displaying the error in a dialog if it occurs
                    if (volleyError instanceof ServerError) {
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(ScoreCardActivity.this, "server_error");
                    } else if (volleyError instanceof NoConnectionError) {
                        // NoConnectionError is a subclass of NetworkError in Volley, so this test
                        // must stay ahead of the NetworkError branch or these failures would get
                        // the network_error dialog.
                        volleyError.printStackTrace();

                        interNetDialogBox.internetDialogBox(ScoreCardActivity.this, "");
                    } else if (volleyError instanceof AuthFailureError) {
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(ScoreCardActivity.this, "authentication");
                    } else if (volleyError instanceof TimeoutError) {
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(ScoreCardActivity.this, "time_out");
                    } else if (volleyError instanceof NetworkError) {
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(ScoreCardActivity.this, "network_error");

                    } else if (volleyError instanceof ParseError) {
                        // Last branch; a VolleyError of none of these types is neither printed nor
                        // shown.
                        volleyError.printStackTrace();
                        interNetDialogBox.internetDialogBox(ScoreCardActivity.this, "parse");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it writes the body, so empId is sent as one form field
                // built fresh for each send.
                final Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };

        //adding our stringrequest to queue
        stringRequest.setShouldCache(false);
        // First timeout of 30000 ms with Volley's default retry count and backoff multiplier;
        // Volley raises the timeout by timeout times the multiplier on each retry, so a retry
        // waits longer than the first try.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding to the queue sends the request asynchronously; getScoreCard returns before any
        // row exists.
        requestQueue.add(stringRequest);
    }
    /**
     * Required by ScoreCardAdapter.MyListner; no selection handling happens here.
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

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatcher threads, and nulling it lets a later getScoreCard
        // create a fresh one; this runs before the superclass teardown.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
