/*
 * Loads the pending resignation requests for the logged-in user and shows them in a list. On view
 * creation it reads the user's ids from the local login record and POSTs the user id to the
 * resignation-list endpoint with Volley. The raw response string is kept in a field, and an
 * AsyncTask parses it into the shared list off the main thread. On the main thread the task closes
 * the progress dialog and either attaches a one-column adapter or shows a toast. The progress
 * dialog is opened in the fetch and closed either by the error listener or by onPostExecute.
 */
package galmevio.pi.TLApprovalPackage.ResigApprovalPkg;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.android.volley.RetryPolicy;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ResigApprovalFrag extends Fragment {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * The response string is kept in resignationRequestListResponseFromVolly because the AsyncTask
     * takes no arguments and reads it from here. Of the login values, only empIdDb is sent with
     * the request.
     */
    String empIdDb,empname,appidParam,branchIdParam,NDWDCodeParam,dealeridParam,resignationRequestListResponseFromVolly,
            resignationRequestListUrl;
    ResignationApprovalTLAdapter approvalTLAdapter;
    ArrayList<ResignApprovalDataObject> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tl_resignation_approval_fragment_view, container, false);
        recyclerView = view.findViewById(R.id.resignation_approval_tl_recyclerview);
        // Without a UserLogin record every login field stays null, and the request below is still
        // sent, with a null empId.
        if(db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam =loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        // The fetch runs on every view creation, so recreating the view fetches the list again.
        resignationRequestListVolly();
        return view;
    }
    public void resignationRequestListVolly() {
        // getActivity() must be non-null here, so this must run while the fragment is attached.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        list.clear();
        // A new queue is built on each call and stopped in both listeners. Together with clearing
        // the cache and setShouldCache(false), this makes each fetch a fresh network call.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();
        resignationRequestListUrl = hostFile.resignationRequestListTL();
        System.out.println("Url " + resignationRequestListUrl);
        StringRequest request = new StringRequest(Request.Method.POST, resignationRequestListUrl, response -> {
            queue.stop();
            resignationRequestListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            // The field is set before execute(), so doInBackground always parses the latest
            // response.
            new ResigRequestAysnc().execute();
        },
                error -> {
                    queue.stop();
                    progressDialog.dismiss();
                    // NoConnectionError is a subclass of NetworkError, so it has to be tested
                    // first to get its own dialog. Error types not listed here show no dialog, but
                    // the progress dialog has still been closed.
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap param = new HashMap();
                param.put("empId", empIdDb);
                System.out.println("param = " + param);
                return param;
            }
        };
        request.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        // The policy allows one retry with a multiplier of 1.0. The first attempt waits 30000 ms,
        // and the retry waits 30000 + 30000 × 1.0 = 60000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }
    public class ResigRequestAysnc extends AsyncTask<Void, Void, Void> {
        String status,empid,reason,address,resignDate,empname,mobile,lwd,srNo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A missing key or malformed JSON throws and lands in the catch. Items added
                // before the failure stay in the list.
                JSONObject jsonObject = new JSONObject(resignationRequestListResponseFromVolly);
                status = jsonObject.getString("status");
                // Only a status of "Y", in any letter case, leads to reading listResignDetails.
                // Any other status leaves the list empty. For example, if the status is "Y" and
                // the second of three items has no "lwd", only the first item is shown.
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listResignDetails");
                    for(int i=0;i<jsonArray.length();i++){
                        // jsonObject is reused to hold the current array element, since the
                        // top-level object is no longer needed after the status and the array are
                        // read.
                        jsonObject = jsonArray.getJSONObject(i);
                        empid = jsonObject.getString("empId");
                        reason = jsonObject.getString("reason");
                        address = jsonObject.getString("address");
                        resignDate = jsonObject.getString("resignDate");
                        empname = jsonObject.getString("empName");
                        mobile = jsonObject.getString("mobile");
                        lwd = jsonObject.getString("lwd");
                        // The list is cleared before each fetch, so every run starts from an
                        // empty list.
                        list.add(new ResignApprovalDataObject(empid,reason,address,resignDate,empname,mobile,lwd));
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
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if (status != null && status.equalsIgnoreCase("Y")) {
                // One span with orientation 1, which is VERTICAL, gives a single vertical column
                // of cards.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                // The adapter gets a reference to this same list. When it removes an approved row,
                // that row also leaves the fragment's list.
                approvalTLAdapter = new ResignationApprovalTLAdapter(getActivity(),list);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(approvalTLAdapter);
            } else {
                // This toast appears both for a non-"Y" status and for a response that could not
                // be parsed.
                Toast.makeText(getActivity(), "No any resignation approval is pending...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
