/*
 * Loads today's sales summary for one dealer and shows it as a list of invoices. onCreateView
 * reads the logged-in user from the local database, builds today's date as eight digits and calls
 * salesVolly with that date as both ends of the range. salesVolly posts form parameters with
 * Volley and stores the response body in salesSummaryFromResponse. SaleSummaryAsync then parses
 * that body off the main thread into arrayList and attaches SalesSummaryRcycAdpt back on the main
 * thread. The progress dialog opened by salesVolly is closed either by the error listener or by
 * onPostExecute.
 */
package galmevio.pi.TrackerPackage.TrackerPCSTabPackage.SalesSummary;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.InvoiceTodayPkg.LIstInvoiceDObj;
import galmevio.pi.R;
import galmevio.pi.TrackerPackage.TrackerPCS;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerPCSSalesSummaryFrag extends Fragment
{

    /**
     * These are filled from the stored login row in onCreateView. They stay null when no UserLogin
     * data exists.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;

    RecyclerView recyclerView;
    SalesSummaryRcycAdpt adapter;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Shared by the request setup, the background parser and the adapter. It is cleared before
     * each request and filled by SaleSummaryAsync.
     */
    ArrayList<LIstInvoiceDObj> arrayList=new ArrayList<>();
    ArrayList<String> itemNameList=new ArrayList<>();

    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    ProgressDialog progressDialog;

    //url
    HostFile hostFile=new HostFile();
    String salesSummaryUrl;
    /**
     * Carries the raw response body from the Volley listener to SaleSummaryAsync, which reads this
     * field instead of taking a parameter.
     */
    String salesSummaryFromResponse;

    //db
    Database db = new Database();
    UserTable userTable = new UserTable();
   LoginData loginData = new LoginData();
   LoginDataMapper loginDataMapper = new LoginDataMapper();
   String dateCurrent;
    /**
     * Created lazily in salesVolly and reused across calls until onDestroy stops it and drops it.
     */
    RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.tracker_pcs_sales_summary_tab_layout,container,false);


        recyclerView=view.findViewById(R.id.tracker_pcs_sales_summary);
        SSLClass.handleSSLHandshake();

        if (db.data_exists("UserLogin"))
        {
            // The login row is always read with the key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }


        // Formatting as dd-MM-yyyy and then stripping the dashes gives ddMMyyyy. For example, day
        // 7 of month 3 becomes "0703" followed by the four-digit year.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String date = df.format(new Date());
        System.out.println("date = " + date.replaceAll("-",""));
        dateCurrent=  date.replaceAll("-","");

        // The dealer code is read from a static field on TrackerPCS at view creation, so whatever
        // value it holds at that moment is the one sent.
        String dealercode=TrackerPCS.dealer_ndwdCode;

        // The same date is passed as both from and to, so the request asks for a range that starts
        // and ends today.
        salesVolly(dealercode,dateCurrent,dateCurrent);

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stopping the queue halts its dispatchers. Nulling it makes the next salesVolly call
        // build a fresh queue instead of reusing a stopped one.
        if (queue != null)
        {
            queue.stop();
            queue = null;
        }
    }



    public void salesVolly(String dealercode, String date1, String date2)
    {

        // The dialog is shown before the request is queued. On success it is dismissed in
        // onPostExecute after parsing; on failure the error listener dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        if (queue == null)
            queue = Volley.newRequestQueue(getActivity());
        // Clearing the cache, together with setShouldCache(false) below, makes every call go to
        // the server instead of reusing a stored response.
        queue.getCache().clear();
        // Emptied before the new request so that repeated calls do not add to rows left from an
        // earlier response.
        arrayList.clear();


        salesSummaryUrl =hostFile .trackerPvmTabUrl();
        System.out.println("Url sales today" + salesSummaryUrl);
        StringRequest salesRequest = new StringRequest(Request.Method.POST,salesSummaryUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        // The body is kept in a field because SaleSummaryAsync takes no arguments.
                        // The JSON is then parsed off the main thread.
                        salesSummaryFromResponse = response;
                        System.out.println("XXX response onduty= " + salesSummaryFromResponse);
                        new SaleSummaryAsync().execute();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressDialog.dismiss();
                        // In Volley, NoConnectionError is a subclass of NetworkError, so it is
                        // tested before the NetworkError branch. Otherwise lost connectivity would
                        // get the network_error dialog. An error of none of these types only
                        // dismisses the progress dialog.
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(),"server_error");

                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(),"");

                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(),"authentication");

                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(),"time_out");

                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(),"network_error");

                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(getActivity(),"parse");

                        }


                    }
                })
        {

            @Override
            protected Map<String,String> getParams() {
                Map< String,String > params = new HashMap<>();

                params.put("tlId",empIdDb);
                params.put("appId", "1");
                params.put("NDWDCode", dealercode);
                // from and to carry the eight-digit ddMMyyyy strings built in onCreateView.
                params.put("from", date1);
                params.put("to", date2);
                params.put("mistype","1");


                System.out.println("salesparam = " + params);
                return params;
            }
        };

        salesRequest.setShouldCache(false);
        // The timeout starts at 30000 ms with one retry. A backoff multiplier of 1.0 makes Volley
        // add 100% for the retry, so the attempts wait 30000 and then 60000 ms, and a silent
        // server surfaces as TimeoutError after about 90 seconds.
        salesRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        queue.add(salesRequest);

    }




    /**
     * Parses the stored JSON response in doInBackground and updates the UI in onPostExecute. The
     * status field carries the outcome from one step to the other.
     */
    public class SaleSummaryAsync extends AsyncTask<Void,Void,Void>
    {
        String status,amount,invoiceNumber,itemCount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {

                JSONObject jsonObject1=new JSONObject(salesSummaryFromResponse);

                status=jsonObject1.getString("status");

                // Only a status of Y, in any letter case, leads to reading listPTRMIS. Any other
                // value leaves arrayList empty.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("listPTRMIS");

                    for (int i=0; i<jsonArray.length(); i++) {

                        JSONObject jsonObject2=jsonArray.getJSONObject(i);

                        // Each element must have price, invoiceNumber and items. A missing key
                        // throws and ends the loop; rows added before that stay in arrayList,
                        // while status becomes null in the catch.
                        amount=jsonObject2.getString("price");
                        invoiceNumber=jsonObject2.getString("invoiceNumber");
                        itemCount=jsonObject2.getString("items");


                        // Every record receives the same itemNameList instance.
                        arrayList.add(new LIstInvoiceDObj(amount,invoiceNumber,itemCount,itemNameList));
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                status = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            super.onPostExecute(unused);

            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status))
            {
                // The adapter and layout manager are created fresh on each successful load. A Y
                // status with an empty listPTRMIS attaches an adapter with zero rows and shows no
                // toast.
                adapter = new SalesSummaryRcycAdpt(getActivity(), arrayList);
                // The arguments are one span and orientation 1, which is
                // StaggeredGridLayoutManager.VERTICAL, so the list is a single vertical column.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                // Reached for any status other than Y, and for a null status after a parse
                // failure.
                Toast.makeText(getActivity(), "No any sales summary is found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
