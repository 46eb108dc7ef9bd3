/*
 * Shows the team lead's pending leave requests. When the view is created it reads the logged-in
 * employee from the local login table and posts that employee id to the leave-list endpoint with
 * Volley. The JSON reply is then parsed on an AsyncTask, and the rows go to LeaveApprovalTLAdapter
 * in a one-column staggered grid. A progress dialog opened before the request is dismissed in the
 * Volley error branch, in onPostExecute, or in onDestroy if the screen goes first. The fields
 * leaveRequestListResponseFromVolly and list carry the reply and the parsed rows from the network
 * callback to the task.
 */
package galmevio.pi.TLApprovalPackage.LeaveApprovalPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveApprovalFragment extends Fragment {



    RecyclerView recyclerView;
    LeaveApprovalTLAdapter adapter;
    /**
     * Filled by the parse task and handed to the adapter as the same object, so rows the adapter
     * removes after an approval are removed here too.
     */
    ArrayList<LeaveApprovalTLDataObject> list = new ArrayList<>();

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    StaggeredGridLayoutManager layoutManager;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Login values copied in onCreateView; of these only empIdDb is sent by this fragment's
     * request, and leaveRequestListResponseFromVolly holds the raw reply for the AsyncTask to
     * read.
     */
    String empIdDb,NDWDCodeParam,dealeridParam,appidParam,branchIdParam,leaveRequestListUrl,leaveRequestListResponseFromVolly;
    ProgressDialog progressDialog;
    String empname;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.tl_leave_approval_fragment_view,container,false);

        recyclerView = (RecyclerView)v.findViewById(R.id.leave_approval_tl_recyclerview);


        // When no login row exists these fields stay null and the request below is still sent.
        boolean checkBoolean = db.data_exists("UserLogin");
        if (checkBoolean == true)
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;

            System.out.println("XXXX emp id = "+empIdDb);
        }

        // The fetch runs on every view creation, and the activity puts in a new fragment on each
        // tab tap, so tapping the leave tab reloads the list.
        leaveRequestListVolly();

        return v;
    }


    @Override
    public void onDestroy() {
        // The dialog goes with the screen; an answer that comes later only returns.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    //  leave List Request From Sub Emp To TL Volley Api
    public void leaveRequestListVolly()
    {
        //wipe data
        progressDialog      = ProgressDialog.show(getActivity(), "", "Please Wait...");
        list.clear();
        // A new queue is built per call and stopped in both callbacks; together with the cache
        // clear and setShouldCache(false) below, every load goes to the server.
        RequestQueue queue  = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();

        leaveRequestListUrl = hostFile.leaveRequestListTL();
        System.out.println("Url "+leaveRequestListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestListUrl,
        response ->
        {
            queue.stop();
            leaveRequestListResponseFromVolly = response.toString();
            System.out.println("XXX response = "+leaveRequestListResponseFromVolly);

            // The task reads leaveRequestListResponseFromVolly, so the assignment above must come
            // before execute(); parsing runs off the main thread.
            new LeaveRequestListAysnc().execute();

        },
        error ->
        {
            queue.stop();
            // If the fragment is detached, getActivity() is null and the handler returns before
            // showing any dialog; onDestroy has already dismissed the progress dialog.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // Each Volley error type maps to a key for InterNetDialogBox, with an empty key for no
            // connection. NoConnectionError is a subclass of NetworkError, so it must be tested
            // first or it would get "network_error". An error of none of these types only
            // dismisses the dialog.
            if(error instanceof ServerError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");
            }
            else if(error instanceof NoConnectionError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "");
            }
            else if(error instanceof AuthFailureError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            }
            else if(error instanceof TimeoutError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");
            }
            else if(error instanceof NetworkError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");
            }
            else if(error instanceof ParseError)
            {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                params.put("empId",             empIdDb);

                System.out.println("param = "+params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // 30-second first timeout with Volley's default of one retry and backoff multiplier 1: the
        // retry waits 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES ,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }



    public class LeaveRequestListAysnc extends AsyncTask<Void, Void, Void>
    {

        /**
         * Per-row values, overwritten for each array item; status is also read by onPostExecute.
         * This empname shadows the fragment's field of the same name.
         */
        String fromdate,todate,empid,address,srNo,empname,mobile,remark,status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // A malformed reply or a missing key jumps to the catch. Rows already added stay
                // in the list, and status keeps what it had, null if "status" was never read.
                JSONObject object =new JSONObject(leaveRequestListResponseFromVolly);
                status =object.getString("status");
                // Only a "Y" status in any case reads listLeaveDetails; any other value leaves the
                // list empty.
                if(status.equalsIgnoreCase("Y"))
                {
                    JSONArray jsonArray=object.getJSONArray("listLeaveDetails");

                    for (int i=0;i<jsonArray.length(); i++)
                    {
                        // getString throws on a missing key, so one incomplete item stops the loop
                        // and drops it and every item after it.
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        fromdate = object1.getString("fromDate");
                        todate = object1.getString("toDate");
                        empid = object1.getString("empId");
                        address = object1.getString("address");
                        srNo = object1.getString("srno");
                        empname = object1.getString("empName");
                        mobile = object1.getString("mobile");
                        remark = object1.getString("remarks");


                        // The list is cleared before each fetch, so every run starts from an
                        // empty list.
                        list.add(new LeaveApprovalTLDataObject(fromdate,todate,empid,address,srNo,empname,mobile,remark));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // The task can finish after the fragment is detached; it then returns without touching
            // the dialog or views.
            if (getActivity() == null) return;

            progressDialog.dismiss();

            // The literal goes first so a null status from a failed parse counts as not "Y".
            if ("Y".equalsIgnoreCase(status))
            {
                //for Stagger view
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);;
                // A fresh adapter and layout manager are set on each load; a "Y" reply with an
                // empty array shows an empty list and no toast.
                adapter = new LeaveApprovalTLAdapter(getActivity(),list);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                // Reached for any status other than "Y", including a reply that could not be
                // parsed.
                Toast.makeText(getActivity(), "No any leave approval is pending...", Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }

}
