/*
 * Shows a user's stock issues in two lists, open ones first and closed ones second, fetched one
 * after the other from the same server address. When the view is built, login details from the
 * local database feed a POST with flag 1. Its reply is kept in a field and parsed off the main
 * thread by OpenIssueAsync, and only after that task finishes does closeIssueVolly send flag 2,
 * whose reply CloseIssueAsync turns into the second list. One progressDialog field serves both
 * steps: each request shows a new dialog, and the matching task or error handler dismisses it.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowStockIssue;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each list has its own recycler view, backing list, adapter and single-column layout manager, and
 * each is built only when its reply reports success.
 */
public class StockIssueShowFragment extends Fragment {
    RecyclerView recyclerView, recyclerViewClose;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * The background task appends to this list, and the adapter is then given the same list
     * object. The list is cleared just before each parse so that a repeated request cannot
     * duplicate rows.
     */
    ArrayList<OpenStockIssueDataModel> arrayList = new ArrayList<>();
    ArrayList<CloseStockIssueDataModel> arrayListClose = new ArrayList<>();
    OpStIssueRcycAdpt adapter;

    ClStIssueRcycAdpt adapterclose;

    StaggeredGridLayoutManager layoutManager1, layoutManager2;
    /**
     * Holds only the most recent dialog, so the closed-issue dialog is shown only after the
     * open-issue dialog has been dismissed.
     */
    ProgressDialog progressDialog;

    LinearLayout mainLinearLayout, mainLayout, noDataLayout;
    HostFile hostFile = new HostFile();
    /**
     * The Volley callbacks store the raw replies here, and the AsyncTasks read them, because their
     * doInBackground takes no arguments.
     */
    String openIssueUrl, empIdDb, openIssueResponseFromVolly, closeIssueResponseFromVolly, closeIssueUrl;

    TextView openissueTextview, closeissueTextview;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String appidParam, branchIdParam;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_stock_issue_main_layout, container, false);

        recyclerView = view.findViewById(R.id.open_stock_issue_recycler_view);
        recyclerViewClose = view.findViewById(R.id.close_stock_issue_recycler_view);

        mainLinearLayout = view.findViewById(R.id.stock_issue_main_linear_layout);

        mainLayout = view.findViewById(R.id.stock_issue_main_layout);

        noDataLayout = view.findViewById(R.id.stock_issue_no_data_found);

        openissueTextview = view.findViewById(R.id.open_issue_textview);
        closeissueTextview = view.findViewById(R.id.close_issue_textview);

        // Without a stored login row, the ids stay null and both requests are still sent with
        // those values.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        closeissueTextview.setOnClickListener(v -> {
        });

        SSLClass.handleSSLHandshake();

        // Kept hidden until the open-issue result arrives; OpenIssueAsync.onPostExecute makes it
        // visible in both of its branches.
        mainLinearLayout.setVisibility(View.GONE);

        // Only the open-issue request starts here; the closed-issue request is chained from
        // OpenIssueAsync.
        openIssueVolly();
        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog goes with the screen; an answer that comes later only returns.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    public void openIssueVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        // Each call builds its own queue, and both callbacks stop it after the single request so
        // its worker threads end. The cache is cleared and caching is turned off, so every visit
        // asks the server again.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();
        openIssueUrl = hostFile.getStockIssueUrl();
        System.out.println("Url today" + openIssueUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, openIssueUrl, response -> {
            queue.stop();
            openIssueResponseFromVolly = response;
            System.out.println("XXX issueopen= " + openIssueResponseFromVolly);
            // Parsing and the list it fills are handed to OpenIssueAsync, so the dialog stays up
            // until that task dismisses it.
            arrayList.clear();
            new OpenIssueAsync().execute();
        }, error -> {
            queue.stop();
            // If the fragment is already detached, no dialog or view is touched; onDestroy has
            // already dismissed the dialog.
            if (getActivity() == null) return;
            progressDialog.dismiss();

            // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
            // before NetworkError to get its own message. An error that matches none of these
            // types only dismisses the dialog, and the closed-issue request is never made.
            if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            } else if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                // Flag 1 is the request whose reply fills the open list; closeIssueVolly sends
                // flag 2 with the same ids.
                params.put("flag", "1");
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Starts with a 30000 ms timeout and uses the library's default retry count and backoff.
        // With one retry and a multiplier of 1, the second attempt waits 30000 + 30000 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    public void closeIssueVolly() {
        // Called only from OpenIssueAsync.onPostExecute, after the open-issue dialog has been
        // dismissed.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();
        closeIssueUrl = hostFile.getStockIssueUrl();
        System.out.println("Url today" + closeIssueUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, closeIssueUrl, response -> {
            queue.stop();
            closeIssueResponseFromVolly = response;
            System.out.println("XXX response onduty= " + closeIssueResponseFromVolly);
            arrayListClose.clear();
            new CloseIssueAsync().execute();
        }, error -> {
            queue.stop();
            if (getActivity() == null) return;
            progressDialog.dismiss();

            // Checks the same error types as the open-issue handler in a different order, but
            // still before NetworkError, so each type maps to the same message.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("flag", "2");
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Turns the closed-issue reply into CloseStockIssueDataModel rows on a worker thread, then
     * builds the closed list or shows the no-data panel on the main thread.
     */
    public class CloseIssueAsync extends AsyncTask<Void, Void, Void> {
        String status, closeDate, currStock, onDate, outStockDate, model, qtyRequired, category, issueDescription, issuestatus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // An empty or non-JSON reply throws here, and the catch below leaves status null,
                // which onPostExecute treats as failure.
                JSONObject object = new JSONObject(closeIssueResponseFromVolly);

                status = object.getString("status");

                // Any status other than Y, compared without regard to case, leaves the list empty.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = object.getJSONArray("listStockIssue");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // getString throws if a key is missing, which ends the loop. Rows added
                        // before it stay, and status is still Y, so a partial list is shown.
                        closeDate = jsonObject1.getString("closeDate");
                        currStock = jsonObject1.getString("currStock");
                        onDate = jsonObject1.getString("onDate");
                        outStockDate = jsonObject1.getString("outStockDate");
                        model = jsonObject1.getString("model");
                        qtyRequired = jsonObject1.getString("qtyRequired");
                        category = jsonObject1.getString("category");
                        issueDescription = jsonObject1.getString("issueDescription");

                        issuestatus = jsonObject1.getString("status");

                        arrayListClose.add(new CloseStockIssueDataModel(closeDate, currStock, onDate, outStockDate, model, qtyRequired, category, issueDescription, issuestatus));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A detached fragment has no views to update, so the task stops here.
            if (getActivity() == null) return;
            progressDialog.dismiss();

            // Written with the constant first so that a null status, left by a failed parse, falls
            // into the else branch instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                adapterclose = new ClStIssueRcycAdpt(getActivity(), arrayListClose);
                // Span count 1 and orientation 1, which is vertical, give a single scrolling
                // column.
                layoutManager2 = new StaggeredGridLayoutManager(1, 1);
                recyclerViewClose.setLayoutManager(layoutManager2);
                recyclerViewClose.setAdapter(adapterclose);


            } else {
                // No-data is shown only here, when the closed-issue reply is not a success; the
                // open branch hides it either way.
                closeissueTextview.setVisibility(View.INVISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses the open-issue reply in the same way as CloseIssueAsync, except that it also reads
     * issueId. Its onPostExecute always goes on to request the closed issues.
     */
    public class OpenIssueAsync extends AsyncTask<Void, Void, Void> {
        String status, closeDate, currStock, onDate, outStockDate, model, qtyRequired, category, issueDescription, issuestatus, issueid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject object = new JSONObject(openIssueResponseFromVolly);

                status = object.getString("status");

                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = object.getJSONArray("listStockIssue");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        closeDate = jsonObject1.getString("closeDate");
                        currStock = jsonObject1.getString("currStock");
                        onDate = jsonObject1.getString("onDate");
                        outStockDate = jsonObject1.getString("outStockDate");
                        model = jsonObject1.getString("model");
                        qtyRequired = jsonObject1.getString("qtyRequired");
                        category = jsonObject1.getString("category");
                        issueDescription = jsonObject1.getString("issueDescription");

                        issuestatus = jsonObject1.getString("status");
                        // Only the open rows carry this id; CloseStockIssueDataModel is built
                        // without one.
                        issueid = jsonObject1.getString("issueId");

                        OpenStockIssueDataModel data = new OpenStockIssueDataModel(closeDate, currStock, onDate, outStockDate, model, qtyRequired, category, issueDescription, issuestatus, issueid);
                        arrayList.add(data);
                        Log.e("Ernter", "" + i);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (getActivity() == null) return;
            progressDialog.dismiss();

            // Revealed in both branches, so the closed-issue section can appear even when no open
            // issues came back.
            mainLinearLayout.setVisibility(View.VISIBLE);

            if ("Y".equalsIgnoreCase(status)) {
                adapter = new OpStIssueRcycAdpt(getActivity(), arrayList);
                layoutManager1 = new StaggeredGridLayoutManager(1, 1);
                recyclerView.setLayoutManager(layoutManager1);
                recyclerView.setAdapter(adapter);

                mainLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // Both branches start the closed-issue request, so the open result never blocks
                // the second list.
                closeIssueVolly();
            } else {

                mainLayout.setVisibility(View.VISIBLE);

                // With no open issues, only the open heading is hidden; the open recycler view
                // keeps any adapter it had before.
                openissueTextview.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);

                closeIssueVolly();
            }
        }
    }
}
