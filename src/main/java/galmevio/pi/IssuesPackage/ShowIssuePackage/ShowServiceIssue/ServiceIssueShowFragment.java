/*
 * Loads the logged-in employee's service issues from the server in two POST requests to the same
 * URL and shows them in two lists, open issues first, then closed ones. onCreateView reads the
 * stored login record and hides the content, then calls openIssueVolly. Each request's listener
 * stores the raw reply in a field and starts an AsyncTask. The task parses the JSON on a
 * background thread into a shared list, then binds that list to its RecyclerView on the main
 * thread. The closed-issue request is started only from OpenIssueAsync.onPostExecute, so the two
 * requests run one after the other, and a failed open request means the closed list is never
 * fetched.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowServiceIssue;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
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
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields here are shared between the Volley callbacks and the AsyncTasks; the same progressDialog
 * field is reassigned by each request, and the lists given to the adapters are the very objects
 * the tasks fill.
 */
public class ServiceIssueShowFragment extends Fragment{

    // Internet Dialog class
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    //Host class
    HostFile hostFile=new HostFile();

    //Database Package
    Database db=new Database();
    /**
     * Created here but replaced in onCreateView by the record from loginDataMapper when login data
     * exists.
     */
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();

    //Progress Dialog
    ProgressDialog progressDialog;
    /**
     * recyclerView shows open issues and closeRecyclerview shows closed ones; each gets a new
     * layout manager and adapter every time its task succeeds.
     */
    RecyclerView recyclerView, closeRecyclerview;

    StaggeredGridLayoutManager layoutManager1,layoutManager2;
    // volly
    String openIssueResponseFromVolly,openIssueUrl;
    String closeIssueResponseFromVolly,closeIssueUrl;
    OpenSerIssueRcycAdpt adapter;
    CloseIssueRcycAdpt adapterclose;
    /**
     * Stay null when there is no "UserLogin" data; empIdDb and appidParam are sent as request
     * parameters.
     */
    String empIdDb,appidParam,branchIdParam;
    /**
     * Cleared in each onResponse before parsing, so a repeated request replaces the rows instead
     * of appending duplicates.
     */
    ArrayList<OpenServiceIssueDataModel> arrayList= new ArrayList<>();
    ArrayList<CloseServiceIssueDataModel> arrayListClose= new ArrayList<>();
    LinearLayout mainLinearLayout;
    TextView openTextview,closeTextview;
    LinearLayout mainLayout,noDataLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.open_issue_main_layout, container, false);

        recyclerView=(RecyclerView)view.findViewById(R.id.open_issue_recycler_view);
        closeRecyclerview=(RecyclerView)view.findViewById(R.id.open_frag_close_issue_recycler_view);
        mainLinearLayout=(LinearLayout)view.findViewById(R.id.open_issue_main_linear_layout);
        openTextview=(TextView)view.findViewById(R.id.open_issue_textview);
        closeTextview=(TextView)view.findViewById(R.id.close_issue_textview);
        mainLayout=(LinearLayout)view.findViewById(R.id.service_issue_main_layout);
        noDataLayout=(LinearLayout)view.findViewById(R.id.service_issue_no_data_found);

        //get data from data base..............................................................................
        if(db.data_exists("UserLogin")){
            // Only reached when the UserLogin table has data; reads the record with key "1".
            loginData=loginDataMapper.getInfo("1");

            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);

        }


        // Before Hitting Url ..............................................................
        // Handle SSl Handshake here ...................................
        SSLClass.handleSSLHandshake();

        // Stays hidden until the first task's onPostExecute makes it visible, whether or not that
        // reply reported success.
        mainLinearLayout.setVisibility(View.GONE);
        // Hit volly ....................................................

        openIssueVolly();
        // Returns at once; the request started above completes later through the Volley callbacks.
        return view;



    }

    @Override
    public void onDestroy() {
        // The dialog goes with the screen; an answer that comes later only returns.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Shows a blocking progress dialog and sends the open-issue request; the dialog is dismissed
     * by OpenIssueAsync or by the error listener.
     */
    public void openIssueVolly(){
        //progress dialog
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // create a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // A new queue is built on every call, and the cache is cleared together with
        // setShouldCache(false), so each call goes to the network.
        requestQueue.getCache().clear();
        // Request code to hit the server
        openIssueUrl=hostFile.getServiceIssueUrl();


        System.out.println("Url today"+openIssueUrl);

        // create a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, openIssueUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The queue serves this single request, so it is stopped once the reply arrives.
                requestQueue.stop();
                openIssueResponseFromVolly=response;
                System.out.println("XXX response onduty= "+response);
                arrayList.clear();
                // JSON parsing runs off the main thread; the task reads openIssueResponseFromVolly
                // set just above.
                new OpenIssueAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                requestQueue.stop();
                // If the fragment has been detached, nothing is dismissed or shown, and the
                // closed-issue request is never started on this path.
                if (getActivity() == null) return;
                progressDialog.dismiss();
            // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
            // before NetworkError to get its own dialog; error types not listed only dismiss the
            // progress dialog.
            if (error instanceof TimeoutError ) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"time_out");

            }
            else if( error instanceof NoConnectionError){

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"");
            }
            else if (error instanceof AuthFailureError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"authentication");
            }
            else if (error instanceof ServerError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"server_error");
            }

            else if (error instanceof NetworkError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"network_error");
            }
            else if (error instanceof ParseError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(),"parse");
                }
            }
        }) {
            @Override
            protected Map<String,String> getParams() {
                // Both requests send the same empId and appId to the same URL and differ only in
                // flag, "1" here and "2" in closeIssueVolly.
                Map<String,String> params = new HashMap<>();
                params.put("empId" ,empIdDb);
                params.put("appId",appidParam);
                params.put("flag","1");
                System.out.println("param = "+params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // timeout
        int timeoutInMilliseconds = 30000;
        int maxNumberOfRetries = 1;
        float backoffMultiplier = 1f;
        // The timeout is 30000 ms with one retry; Volley adds timeout times multiplier on a retry,
        // so the second attempt waits 60000 ms, up to about 90 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutInMilliseconds, maxNumberOfRetries, backoffMultiplier));
        // adding string request to request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Called only from OpenIssueAsync.onPostExecute after it has dismissed the first dialog, so
     * assigning a new dialog here does not leave the old one on screen.
     */
    public void closeIssueVolly(){
        //progress dialog
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // create a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();
        // Request code to hit the server
        closeIssueUrl=hostFile.getServiceIssueUrl();


        System.out.println("Url today"+closeIssueUrl);

        // create a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, closeIssueUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                requestQueue.stop();
                closeIssueResponseFromVolly=response;
                System.out.println("XXX response onduty= "+response);
                arrayListClose.clear();
                new CloseIssueAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                requestQueue.stop();
                if (getActivity() == null) return;
                progressDialog.dismiss();
                // Tests error types in a different order from openIssueVolly, but
                // NoConnectionError still comes before its parent NetworkError, so both chains
                // show the same dialog for each type.
                if (error instanceof ServerError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(),"server_error");
                }
                else if(error instanceof NoConnectionError){

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(),"");
                }
                else if (error instanceof AuthFailureError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(),"authentication");
                }


                else if (error instanceof TimeoutError){

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(),"time_out");
                }
                else if (error instanceof NetworkError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(),"network_error");
                }


                else if (error instanceof ParseError) {

                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(),"parse");
                }
            }
        }) {
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("empId" ,empIdDb);
                params.put("appId",appidParam);
                // Flag "2" is what sets this reply apart from the open-issue one, since the URL
                // and other params match.
                params.put("flag","2");
                System.out.println("param = "+params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // timeout
        int timeoutInMilliseconds = 30000;
        int maxNumberOfRetries = 1;
        float backoffMultiplier = 1f;
        // Same policy as the open request: 30 s first attempt, one retry at 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutInMilliseconds, maxNumberOfRetries, backoffMultiplier));
        // adding string request to request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Status and row fields are per instance; status stays null if the reply cannot be parsed up
     * to the "status" key.
     */
    public class OpenIssueAsync extends AsyncTask<Void,Void,Void>{

        String status,closeDate,issueid,mobileNo,description,modelNumber,invoiceNo,issueDate,invoiceDate,customerName,productCategory,issueStatus;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try{

                // Any failure, such as malformed JSON or a missing key, is caught below, leaving
                // status null or the list partly filled.
                JSONObject jsonObject= new JSONObject(openIssueResponseFromVolly);

                status=jsonObject.getString("status");

                // Rows are read only when status equals "Y", ignoring case; any other status
                // leaves arrayList empty.
                if(status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray= jsonObject.getJSONArray("listPTRMIS");
                    // getString throws on a missing key, which ends the loop; rows added before
                    // that stay in the list and status is still "Y", so a partial list is shown.
                    for(int i=0; i<jsonArray.length(); i++){

                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                         closeDate=jsonObject1.getString("closeDate");
                        issueid=jsonObject1.getString("issueId");
                        mobileNo=jsonObject1.getString("mobile");
                        description=jsonObject1.getString("description");
                        modelNumber=jsonObject1.getString("modelNumber");
                        invoiceNo=jsonObject1.getString("invoiceNo");
                        issueDate=jsonObject1.getString("issueDate");
                        invoiceDate=jsonObject1.getString("invoiceDate");
                        customerName=jsonObject1.getString("customerName");
                        productCategory=jsonObject1.getString("productCategory");
                        issueStatus=jsonObject1.getString("status");

                        // The list is filled on the background thread and handed to the adapter
                        // only later in onPostExecute on the main thread.
                        arrayList.add(new OpenServiceIssueDataModel(closeDate,issueid,mobileNo,description,modelNumber,invoiceNo,issueDate,invoiceDate,customerName,productCategory,issueStatus));
                    }
                }



            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips all view work once the fragment has no activity, so no adapter is created from
            // a null context.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            mainLinearLayout.setVisibility(View.VISIBLE);


            // Written with the literal first so a null status from a failed parse falls into the
            // else branch instead of throwing.
            if("Y".equalsIgnoreCase(status)){
                // everything is ok
                // add custom adapter
                adapter=new OpenSerIssueRcycAdpt(getActivity(),arrayList);
                //adding adapter to recyclerview
                layoutManager1=new StaggeredGridLayoutManager(1,1);
                recyclerView.setLayoutManager(layoutManager1);
                recyclerView.setAdapter(adapter);
                // Starts the second request only after the open list is bound, which keeps the two
                // progress dialogs from overlapping.
                closeIssueVolly();
                mainLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

            }

            else {
                // On a non-"Y" or unreadable reply the open heading is hidden, but the closed list
                // is still requested.
                openTextview.setVisibility(View.INVISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                closeIssueVolly();
            }


        }
    }

    /**
     * Mirrors OpenIssueAsync for the flag "2" reply, filling arrayListClose and binding
     * closeRecyclerview; it starts no further request.
     */
    public class CloseIssueAsync extends AsyncTask<Void,Void,Void>{

        String status,closeDate,issueid,mobileNo,description,modelNumber,invoiceNo,issueDate,invoiceDate,customerName,productCategory,issueStatus;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try{

                // Parses the reply stored by closeIssueVolly's onResponse; failures are caught
                // below, with the same effect on status as in OpenIssueAsync.
                JSONObject jsonObject= new JSONObject(closeIssueResponseFromVolly);

                status=jsonObject.getString("status");

                if(status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray= jsonObject.getJSONArray("listPTRMIS");
                    for(int i=0; i<jsonArray.length(); i++){

                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        closeDate=jsonObject1.getString("closeDate");
                        issueid=jsonObject1.getString("issueId");
                        mobileNo=jsonObject1.getString("mobile");
                        description=jsonObject1.getString("description");
                        modelNumber=jsonObject1.getString("modelNumber");
                        invoiceNo=jsonObject1.getString("invoiceNo");
                        issueDate=jsonObject1.getString("issueDate");
                        invoiceDate=jsonObject1.getString("invoiceDate");
                        customerName=jsonObject1.getString("customerName");
                        productCategory=jsonObject1.getString("productCategory");
                        issueStatus=jsonObject1.getString("status");

                        // Each row uses the same JSON keys as an open issue and is added to
                        // arrayListClose.
                        arrayListClose.add(new CloseServiceIssueDataModel(closeDate,issueid,mobileNo,description,modelNumber,invoiceNo,issueDate,invoiceDate,customerName,productCategory,issueStatus));
                    }
                }



            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getActivity() == null) return;
            progressDialog.dismiss();
            mainLinearLayout.setVisibility(View.VISIBLE);


            // A null status after a parse failure goes to the else branch here as well.
            if("Y".equalsIgnoreCase(status)){
                // everything is ok
                // add custom adapter
                adapterclose=new CloseIssueRcycAdpt(getActivity(),arrayListClose);
                //adding adapter to recyclerview
                layoutManager2=new StaggeredGridLayoutManager(1,1);
                closeRecyclerview.setLayoutManager(layoutManager2);
                closeRecyclerview.setAdapter(adapterclose);
                mainLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

            }

           else{
                mainLayout.setVisibility(View.VISIBLE);
                // Only the closed heading is hidden; the open list bound earlier stays visible.
                closeTextview.setVisibility(View.INVISIBLE);
            }


        }
    }
}
