/*
 * Shows the employee's unsold model stock as a one-column list. When its view is created it reads
 * login row "1" from the local database and posts that login's app id, employee id and NDWDCode
 * with sold set to N. The response string is stored in a field and handed to an AsyncTask, which
 * parses the JSON off the main thread into modelList. Back on the main thread, that task either
 * binds the list to an adapter or shows a toast. A network failure instead closes the progress
 * dialog and shows a dialog chosen by the error type.
 */
package galmevio.pi.MISPackage;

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
import galmevio.pi.DIFISPurchasePkg.PurchaseListDataObj;
import galmevio.pi.DIFISPurchasePkg.PurchaseRcycAdpt;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DIFISStockMISFragment extends Fragment {
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    PurchaseRcycAdpt adapter;
    ProgressDialog progressDialog;
    /**
     * The second field carries the raw response from the request callback to PurchaseModelAsync,
     * which reads it in doInBackground.
     */
    String psr_listEmpwiseModelStockUrl,purchaseModelResponseFromVolly;
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    HostFile hostFile=new HostFile();
    String empIdDb;
    String appidParam,branchIdParam,NDWDCodeParam,dealeridParam;



    /**
     * Filled by the background step of PurchaseModelAsync, then given to the adapter on the main
     * thread. purchaseModelVolly empties it first so that a repeat request does not append to old
     * rows.
     */
    ArrayList<PurchaseListDataObj> modelList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_referral,container,false);
        recyclerView=view.findViewById(R.id.referral_recyclerview);

        //login data from local database
        if (db.data_exists("UserLogin")){
            loginData =loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam =loginData.app_id;
            branchIdParam= loginData.branchid;
            NDWDCodeParam= loginData.NDWDCode_code;
            dealeridParam= loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }




        // The request starts on every view creation, so returning to this fragment fetches the
        // stock again.
        purchaseModelVolly();
        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog goes with the screen; an answer that comes later only returns.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    public void purchaseModelVolly(){
        progressDialog = ProgressDialog.show(getContext(),"","Please Wait...");
        // Each call builds a new queue and clears its cache. Together with setShouldCache(false)
        // below, this sends every load to the server.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.getCache().clear();
        modelList.clear();
        psr_listEmpwiseModelStockUrl=hostFile.psr_listEmpwiseModelStock();
        System.out.println("Url "+psr_listEmpwiseModelStockUrl);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, psr_listEmpwiseModelStockUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //response from server
                purchaseModelResponseFromVolly=response;
                System.out.println("XXX response = "+response);
                // The parse runs on a background thread and gets the response only through the
                // field set just above.
                PurchaseModelAsync purchaseModelAsync =new PurchaseModelAsync();
                purchaseModelAsync.execute();
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the fragment has left its activity there is nothing left to show.
                if (getActivity() == null) return;
                progressDialog.dismiss();
                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // first to get its own dialog. An error of none of these types only closes the
                // progress dialog.
                if( error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                } else if(error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "");
                } else if(error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "authentication");
                } else if(error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                } else if(error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                } else if(error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "parse");
                }

            }
        }){
            //passing paramaters
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST. The values come from the login fields read in
                // onCreateView, and sold is fixed to N for every request.
                Map<String,String> paramMap=new HashMap<>();
                paramMap.put("appId",appidParam);
                paramMap.put("empId",empIdDb);
                paramMap.put("NDWDCode",NDWDCodeParam);
                paramMap.put("sold","N");

                System.out.println("param"+paramMap);
                return paramMap;
            }
        };
        stringRequest.setShouldCache(false);
        // The timeout is 30000 ms with one retry. With a backoff multiplier of 1.0, Volley adds
        // another 30000 ms to the timeout, so the retry may wait up to 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Must be started only after purchaseModelResponseFromVolly is set, as onResponse does. The
     * fields below are overwritten for each entry.
     */
    public class PurchaseModelAsync extends AsyncTask<Void, Void, Void>
    {
        String status,modelName,qty,modelNo;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject=new JSONObject(purchaseModelResponseFromVolly);
                // If the body is not JSON or has no status, status stays null and onPostExecute
                // shows the toast.
                status=jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listEmpwiseModelStock");
                    // A missing key in any entry throws and ends the loop, but status is already
                    // Y. For example, a failure at index 2 still shows entries 0 and 1.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        modelName=jsonObject1.getString("modelName");
                        qty=jsonObject1.getString("qty");
                        modelNo=jsonObject1.getString("modelNo");
                        modelList.add(new PurchaseListDataObj(modelName, qty, modelNo));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Once the fragment is detached there is no screen to update, so the result is
            // dropped.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // The constant comes first so that a null status from a failed parse falls to the
            // toast instead of throwing.
            if ("Y".equalsIgnoreCase(status)){
                // One span in a vertical staggered grid lays the items out as a single column.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter=new PurchaseRcycAdpt(getContext(),modelList);
                recyclerView.setAdapter(adapter);

            }else {
                Toast.makeText(getContext(), "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
