/*
 * Loads one day's warm-lead list for the logged-in user and filters it as the user types.
 * onCreateView fills both date fields with today's date, reads the user and app ids from the
 * stored login row, and calls leadWarmVolly, which posts those ids with the date. The response
 * text is stored in avccLeadResponse and parsed by leadWarmAsync off the UI thread into arrayList,
 * which then backs the list. The search box's watcher copies matching rows from arrayList into
 * arrayList1 and swaps in a new adapter, so the filter never changes arrayList.
 */
package galmevio.pi.AvcCam.Leads;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragLeadWarm extends Fragment {

    RecyclerView recyclerView;
    /**
     * Full list from the last server response; cleared when a response arrives and refilled row by
     * row by leadWarmAsync.
     */
    ArrayList<LeadWarmDataObject> arrayList = new ArrayList<>();
    /**
     * Rows matching the current search text, rebuilt from arrayList on every edit of the search
     * box.
     */
    ArrayList<LeadWarmDataObject> arrayList1 = new ArrayList<>();
    LeadWarmRecyclerView adapter;
    String avccLeadList;
    /**
     * Raw response body, kept in a field because leadWarmAsync takes no arguments and reads it
     * from here.
     */
    String avccLeadResponse;
    /**
     * empIdDb and appidParam come from the stored login row and stay null if there is none;
     * dateParam is the from-date with its slashes removed.
     */
    String empIdDb,dateParam,appidParam;
    HostFile hostFile = new HostFile();

     InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ProgressDialog progressDialog;

    Database db=new Database();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    EditText dateFrom, dateTo,edt_mob_no;
    StaggeredGridLayoutManager layoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_frag_pjp_warm, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.pjp_warm_id_recyclerview);
        recyclerView.setNestedScrollingEnabled(false);

        dateFrom = (EditText) view.findViewById(R.id.lead_warm_from_date_id);
        dateTo   = (EditText) view.findViewById(R.id.lead_warm_to_date_id);

        edt_mob_no   = (EditText) view.findViewById(R.id.edt_mob_no);
        // Both dates start at today (offset 0), and TYPE_NULL stops the keyboard from editing
        // them.
        dateFrom.setText(getCalculatedDate("dd/MM/yyyy", 0));
        dateFrom.setTextColor(getResources().getColor(R.color.grey));
        dateFrom.setInputType(InputType.TYPE_NULL);

        dateTo.setText(getCalculatedDate("dd/MM/yyyy", 0));
        dateTo.setTextColor(getResources().getColor(R.color.grey));
        dateTo.setInputType(InputType.TYPE_NULL);
        // Only the from-date is sent: dd/MM/yyyy becomes ddMMyyyy once the two slashes are
        // dropped.
        dateParam = String.valueOf(dateFrom.getText());
        dateParam =  dateParam.replaceAll("/","");

        // The ids must be set before leadWarmVolly queues its request, because getParams reads
        // these fields when the request is sent.
        if(db.data_exists("UserLogin")) {
            loginData=loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
        }

        SSLClass.handleSSLHandshake();

        leadWarmVolly(dateParam);

        edt_mob_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
                if(!edt_mob_no.getText().equals("")){
                    System.out.println("XX in if loop");
                    String mobile=edt_mob_no.getText().toString();
                    Log.e("Address",mobile);
                    layoutManager = new StaggeredGridLayoutManager(1, 1);

                    // Cleared first so rows from the previous query do not pile up.
                    arrayList1.clear();

                    // match contact, name or model exactly, or any part of the address
                    for (int i=0;i<arrayList.size();i++){
                        String custo2=arrayList.get(i).getCustContact();
                        String name=arrayList.get(i).getCustName();
                        String modleno=arrayList.get(i).getModelNo();
                        String aadress=arrayList.get(i).getCustAddress();
                        Log.e("CustAddress",""+aadress.contains(mobile));

                        // Contact, name and model ignore case but must match the whole value,
                        // while the address test is case-sensitive and takes any substring: x100
                        // matches model X100 but not X1000, and Pune matches an address containing
                        // Pune but pune does not. With an empty query, contains is true for every
                        // address, so every row is copied.
                        if(custo2.equalsIgnoreCase(mobile)||name.equalsIgnoreCase(mobile)||modleno.equalsIgnoreCase(mobile)){
                            // Each match goes in as a new object built from the same seven fields,
                            // not as the object held in arrayList.
                            arrayList1.add(new LeadWarmDataObject(arrayList.get(i).getFollowUp(),
                                    arrayList.get(i).getCustId(),
                                    arrayList.get(i).getCustAddress(),
                                    arrayList.get(i).getCustContact(),
                                    arrayList.get(i).getModelNo(),
                                    arrayList.get(i).getCustName(),
                                    arrayList.get(i).getType()));
                        }
                        else if(aadress.contains(mobile)){
                            arrayList1.add(new LeadWarmDataObject(arrayList.get(i).getFollowUp(),
                                    arrayList.get(i).getCustId(),
                                    arrayList.get(i).getCustAddress(),
                                    arrayList.get(i).getCustContact(),
                                    arrayList.get(i).getModelNo(),
                                    arrayList.get(i).getCustName(),
                                    arrayList.get(i).getType()));
                        }
                    }
                    // The list shows arrayList1 from here until the next server response sets an
                    // adapter on arrayList.
                    adapter = new LeadWarmRecyclerView(getActivity(), arrayList1);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        return view;
    }


    @Override
    public void onDestroy() {
        // The dialog goes with the screen; an answer that comes later only returns.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    public void leadWarmVolly (final String dateParam)
    {
        // The dialog is closed by the error handler or by leadWarmAsync.onPostExecute when the
        // answer comes back.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        // A new queue is built on each call and stopped in both callbacks, so each queue serves
        // just this one request.
        RequestQueue queue = Volley.newRequestQueue(requireActivity());
        queue.getCache().clear();

        avccLeadList = hostFile.avccleadlist();
        System.out.println("Url " +avccLeadList);

        // The success handler only stores the body and empties arrayList; parsing, the list update
        // and the dialog dismissal all happen in leadWarmAsync, which reads avccLeadResponse, so
        // the field must be set before execute.
        StringRequest request = new StringRequest(Request.Method.POST, avccLeadList, response -> {

            queue.stop();
            avccLeadResponse = response;
            arrayList.clear();
            System.out.println("XXX response onduty= "+response);
            FragLeadWarm.leadWarmAsync listAsync = new FragLeadWarm.leadWarmAsync();
            listAsync.execute();

        }, error -> {
            queue.stop();
            // Once the fragment has left its activity there is nothing to show a dialog on, so the
            // handler returns without touching the UI.
            if (getActivity() == null) return;
            progressDialog.dismiss();

            // Order matters: Volley's NoConnectionError is a subclass of NetworkError, so it has
            // to be tested before the NetworkError branch to get its own message. An error that
            // matches no branch only closes the progress dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"server_error");
            } else if (error instanceof com.android.volley.NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"authentication");
            } else if (error instanceof com.android.volley.TimeoutError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"time_out");
            }
            else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");
            }
            else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("date", dateParam);

                System.out.println("param = " + param);
                System.out.println("dateParam = " + dateParam);

                return param;
            }
        };

        // Caching is off and the queue cache is cleared above, so each call goes to the server.
        request.setShouldCache(false);
       // Each attempt waits up to 30000 ms; Volley's default retry count and backoff multiplier
       // set how many more attempts follow and how much longer each one waits.
       int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        queue.add(request);
    }


    public class leadWarmAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Parse results live in fields so that onPostExecute can read status after doInBackground
         * returns.
         */
        String status,followUp,custId,custAddress,custContact,modelNo,custName,type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Expects an object with a status string and, when status is Y, an array
                // listAVCCLead whose entries each carry the seven string fields read below.
                JSONObject jsonObjectConveyance = new JSONObject(avccLeadResponse);
                status = jsonObjectConveyance.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArrayMobileData = jsonObjectConveyance.getJSONArray("listAVCCLead");

                    for (int i = 0; i < jsonArrayMobileData.length(); i++) {
                        JSONObject detailObject = jsonArrayMobileData.getJSONObject(i);

                        followUp = detailObject.getString("followUp");
                        custId = detailObject.getString("custId");
                        custAddress = detailObject.getString("custAddress");
                        custContact = detailObject.getString("custContact");
                        modelNo = detailObject.getString("modelNo");
                        custName = detailObject.getString("custName");
                        type = detailObject.getString("type");


                        // Rows are appended as they parse, so an error part way through keeps the
                        // rows already added.
                        arrayList.add(new LeadWarmDataObject(followUp,custId,custAddress,custContact,modelNo,custName,type));
                    }
                }
            } catch (Exception e) {
                // Parse errors are only printed; if one happens before status is read, status
                // stays null and the user gets the no-lead toast.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The answer can arrive after the fragment has left its activity; then the dialog and
            // the list are left alone.
            if (getActivity() == null) return;
            progressDialog.dismiss();

            // The literal comes first, so a null status compares false instead of throwing. Status
            // Y with no rows shows an empty list rather than the toast.
            if ("Y".equalsIgnoreCase(status)) {
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new LeadWarmRecyclerView(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "No any lead found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the day offset to the current time in the default time zone and formats the result with
     * the pattern; 0 gives today, -1 yesterday, and the addition carries across month and year
     * ends.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
}
