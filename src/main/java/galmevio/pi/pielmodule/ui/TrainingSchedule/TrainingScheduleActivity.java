/*
 * Fetches the logged-in user's training schedule from the server and shows it through
 * TrainigScheduleRecyclerAdapter, with a SearchView that filters the rows. onCreate reads the
 * employee id from the stored login and wires up search, then calls getTrainingScheduleList. That
 * POST parses the reply into ListTrainingScheduleModel rows, builds the adapter and attaches it.
 * Errors are shown through InterNetDialogBox with a key per failure kind. The Volley queue is
 * created on first fetch and stopped in onDestroy.
 */
package galmevio.pi.pielmodule.ui.TrainingSchedule;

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
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingScheduleActivity extends AppCompatActivity implements TrainigScheduleRecyclerAdapter.MyListner {

    /**
     * Holds the raw body of the latest schedule reply, which is what gets parsed.
     */
    String liveResponse;
    /**
     * These are filled from the stored login; of them, only empIdDb is sent to the server or put
     * into rows.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;

    RecyclerView recyclerTraining;
    SearchView searchView;
    TrainigScheduleRecyclerAdapter trainigScheduleRecyclerAdapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Rows from each successful reply are appended here, and this same list object is handed to
     * the adapter as its full list.
     */
    ArrayList<ListTrainingScheduleModel> listTrainingScheduleModels = new ArrayList<>();
    /**
     * Created on the first fetch and reused by later fetches from this screen; onDestroy stops it.
     */
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_trainingschedule);

        recyclerTraining = findViewById(R.id.recyclerTraining);
        searchView = findViewById(R.id.searchView);

        // The login is read only when "UserLogin" data exists; otherwise these fields stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam =  loginData.branchid;
            NDWDCodeParam=  loginData.NDWDCode_code;
            dealeridParam =  loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);

        }

        // Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // This links the SearchView to this Activity's searchable configuration, and the max
            // width lets it expand across the toolbar.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setMaxWidth(Integer.MAX_VALUE);

        // The filter runs on submit and on every text change, so the rows narrow as the user
        // types; returning false leaves SearchView's own handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    trainigScheduleRecyclerAdapter.getFilter().filter(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    trainigScheduleRecyclerAdapter.getFilter().filter(newText);
                    return false;
                }
            });

        // The list is fetched once per creation of the screen.
        getTrainingScheduleList();
    }

    public void getTrainingScheduleList() {
        // One queue per screen with a cleared cache, so the schedule is always fetched from the
        // server.
        if (queue == null) {
            // The queue is created lazily, so repeat calls reuse one queue and onDestroy has only
            // one queue to stop.
            queue = Volley.newRequestQueue(this);
        }
        // Clearing the cache before each fetch means a new reply, not a stored one, fills the
        // list.
        queue.getCache().clear();
        final String url = hostFile.piel_listTrainingSchedule();
        System.out.println("Url " + url);

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                liveResponse = response;
                System.out.println("productTyperesponse " + response);
                try {
                    JSONObject jsonObject = new JSONObject(liveResponse);
                    // Rows are read only when the top-level status is "Y"; any other status leaves
                    // the list empty, but the adapter is still attached below.
                    if (jsonObject.getString("status").equals("Y")) {

                        JSONArray array = jsonObject.getJSONArray("listTrainingSchedule");
                        for (int i = 0; i < array.length(); i++) {
                            ListTrainingScheduleModel listTrainingScheduleModel= new ListTrainingScheduleModel();
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            // The employee id comes from the stored login, not the reply, so the
                            // adapter's join and decline requests carry the logged-in user's id.
                            listTrainingScheduleModel.setEmpID(empIdDb);
                            listTrainingScheduleModel.setSrno(jsonObject1.getString("srno"));
                            listTrainingScheduleModel.setTrainerName(jsonObject1.getString("trainerName"));
                            listTrainingScheduleModel.setTrainingTime(jsonObject1.getString("trainingTime"));
                            listTrainingScheduleModel.setTrainingDate(jsonObject1.getString("trainingDate"));
                            listTrainingScheduleModel.setTrainingName(jsonObject1.getString("trainingName"));
                            listTrainingScheduleModel.setStatus(jsonObject1.getString("status"));
                            listTrainingScheduleModel.setVenue(jsonObject1.getString("venue"));
                            listTrainingScheduleModel.setTypeName(jsonObject1.getString("typeName"));
                            listTrainingScheduleModel.setTrainingId(jsonObject1.getString("trainingId"));
                            listTrainingScheduleModels.add(listTrainingScheduleModel);

                        }
                    }
                    // The search box is made visible only when at least one training exists.
                    if(listTrainingScheduleModels.size()>0){
                        searchView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is built inside the reply handler because the data exists only
                    // then; this Activity is passed as context, which the adapter needs as an
                    // Activity to close the screen after a join.
                    trainigScheduleRecyclerAdapter = new TrainigScheduleRecyclerAdapter(listTrainingScheduleModels, TrainingScheduleActivity.this,TrainingScheduleActivity.this);
                    recyclerTraining.setHasFixedSize(true);
                    recyclerTraining.setLayoutManager(new LinearLayoutManager(TrainingScheduleActivity.this));
                    recyclerTraining.setAdapter(trainigScheduleRecyclerAdapter);
                    trainigScheduleRecyclerAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON or lacks an expected key shows the same "parse"
                    // dialog as a Volley ParseError.
                    interNetDialogBox.internetDialogBox(TrainingScheduleActivity.this, "parse");
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each Volley error type maps to its own dialog key; NoConnectionError is checked
                // before NetworkError because it is a subclass of NetworkError and would otherwise
                // take that branch.
                if (error instanceof ServerError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrainingScheduleActivity.this, "server_error");

                } else if (error instanceof NoConnectionError) {


                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrainingScheduleActivity.this, "");

                } else if (error instanceof AuthFailureError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrainingScheduleActivity.this, "authentication");


                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrainingScheduleActivity.this, "time_out");
                } else if (error instanceof NetworkError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrainingScheduleActivity.this, "network_error");
                } else if (error instanceof ParseError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrainingScheduleActivity.this, "parse");
                }
            }
        }) {


            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Only the employee id is sent; the server picks the trainings from it.
                params.put("empId", empIdDb);
                System.out.println("param = " + params);

                return params;
            }

        };
        strReq.setShouldCache(false);
        // The timeout is 30000 ms with one retry, and the 1.0 multiplier lets the retry wait up to
        // 60000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Adding request to request queue
        queue.add(strReq);
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads when the screen goes away.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * MyListner requires this method, and it does nothing on this screen.
     */
    @Override
    public void onDataselected(ListKCSearchModel listKCSearchModel) {

    }
}
