/*
 * Builds the knowledge center home screen. It reads the stored login, shows the employee name and
 * id, and posts a request for the tests available to that employee. A response with status "Y"
 * refills testlist, updates the count text and attaches a fresh TestListAdapter to the
 * RecyclerView. Network failures are mapped to a dialog according to their error type. The request
 * queue is created lazily by monthlyTestList and stopped in onDestroy.
 */
package galmevio.pi.pielmodule.ui.knowledgecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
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
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.TestListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeCenterFragment extends Fragment {

    private KnowledgeCenterViewModel knowledgeCenterViewModel;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    String empIdDb, empNameDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    private List<TestListModel> testlist = new ArrayList<TestListModel>();
    RecyclerView tniTestNotification;
    TextView testCount;
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        knowledgeCenterViewModel =
                ViewModelProviders.of(this).get(KnowledgeCenterViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Login fields are loaded only when a UserLogin record exists. Without one, empIdDb and
        // empNameDb stay null and are passed as they are to the two TextViews and to the request
        // parameters.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            empNameDb = loginData.name;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        final TextView name = root.findViewById(R.id.name);
        testCount = root.findViewById(R.id.testCount);
        final TextView empId = root.findViewById(R.id.empId);
        tniTestNotification = root.findViewById(R.id.tniTestNotification);
        name.setText(empNameDb);
        empId.setText(empIdDb);

        // testlist lives as long as this fragment instance, not as long as the view, and is
        // refilled from scratch on each successful response.
        monthlyTestList();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stopping and clearing the queue here pairs with its lazy creation in monthlyTestList, so
        // a later call on the same instance builds a new queue.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    public void monthlyTestList() {
        // One queue is kept per fragment instance. Each call clears its cache and marks the request
        // as uncached, so every call goes to the server.
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        queue.getCache().clear();
        String url = new HostFile().piel_listTest();
        System.out.println("Url " + url);
        // Volley runs this callback on the main thread, and it touches views found in
        // onCreateView, so those fields must be set before monthlyTestList is called.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            System.out.println("MonthlyTestModel " + response);
            JSONObject obj;
            try {
                obj = new JSONObject(response);
                // Only status "Y" updates the screen. Any other status leaves the list, the count
                // and the RecyclerView visibility as they were. A missing key or a malformed body
                // lands in the catch, and the user sees no message.
                if (obj.getString("status").equals("Y")) {
                    tniTestNotification.setVisibility(View.VISIBLE);
                    JSONArray jsonarray = obj.getJSONArray("listTest");
                    testlist.clear();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // The count is written inside the loop with the same total on every pass.
                        // For an empty array the loop never runs, so the count text is not
                        // updated, even though the list is cleared and shown empty.
                        testCount.setText("No. of test available " + jsonarray.length());
                        TestListModel mobile = new TestListModel();
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // The labels are stored in the model strings themselves, so
                        // TestListAdapter displays them as they are and also passes the prefixed
                        // name on as the testName extra.
                        mobile.setTestDate("Date : " + jsonobject.getString("testDate"));
                        mobile.setTestName("Test Name : " + jsonobject.getString("testName"));
                        mobile.setTestId(jsonobject.getString("testId"));
                        testlist.add(mobile);
                    }
                    // Each successful response attaches a new adapter and layout manager, and both
                    // wrap the same testlist object.
                    TestListAdapter adapter = new TestListAdapter(testlist, getContext());
                    tniTestNotification.setHasFixedSize(true);
                    tniTestNotification.setLayoutManager(new LinearLayoutManager(getContext()));
                    tniTestNotification.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
            // before the NetworkError branch to get its own dialog. An error matching none of
            // these types shows no dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getContext(), "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getContext(), "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getContext(), "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getContext(), "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getContext(), "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getContext(), "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("testType", "tniTest");
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // The first attempt waits 30000 ms. With one retry and the default backoff multiplier of
        // 1, the retry's timeout grows by 30000 × 1 to 60000 ms before the error callback fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

}
