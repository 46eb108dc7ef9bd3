/*
 * Shows channel expansion requests for the signed-in employee, filtered by a channel
 * classification and a month. Picking a classification fetches the month list; MonthListAsync
 * parses it and fills the month spinner. Picking a month posts the month and classification to the
 * list service, and ViewChannelExpansionAsync turns that reply into rows for the recycler adapter.
 * Raw replies pass from Volley callbacks to the tasks through two string fields, and the login
 * values loaded in onCreateView go with every list request. Each request shows a progress dialog
 * that the matching error callback or task dismisses.
 */
package galmevio.pi.ChannelExpansionPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.MonthConverter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelExpansionView extends Fragment {
    RecyclerView recyclerView;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Holds the dialog of the latest request; each show replaces the reference, and callbacks
     * dismiss whatever it holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Filled from the stored login record in onCreateView; they stay null when no login row
     * exists.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam;
    Spinner classificationSpinner,monthSpinner;
    ArrayAdapter<String> channelClassificationArrayAdapter,monthArrayAdapter;
    /**
     * The two reply fields are written in a Volley response callback and read by the task that
     * callback starts, so each holds only the latest reply.
     */
    String saveServiceIssueUrl,saveServiceIssueResponseFromVolly,monthListUrl,monthListResponseFromVolly;
    ArrayList<String> classificationArrayListList = new ArrayList<>();
    HostFile hostFile = new HostFile();
    /**
     * The one list the recycler adapter reads; ViewChannelExpansionAsync replaces its contents,
     * never the list object.
     */
    ArrayList<ChannelExpansionViewDataObject> arrayList= new ArrayList<>();
    ArrayList<String> monthArrayList = new ArrayList<>();
    ChannelExpansionViewRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    MonthConverter monthConverter=new MonthConverter();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.channel_expansion_view,container,false);
        recyclerView = view.findViewById(R.id.channel_expansion_view_recyclerview);
        classificationSpinner=view.findViewById(R.id.channel_expansion_classification_spinner);
        monthSpinner=view.findViewById(R.id.channel_expansion_month_spinner);


        // Only the login record with id 1 is read; without UserLogin data the id fields keep null
        // and are put into the request parameters as they are.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);

        }

        // Seven fixed classification codes in display order; the selected one is sent, trimmed, as
        // channelClass.
        classificationArrayListList.add("BS");
        classificationArrayListList.add("DD");
        classificationArrayListList.add("DIS");
        classificationArrayListList.add("LCS");
        classificationArrayListList.add("OR");
        classificationArrayListList.add("P4");
        classificationArrayListList.add("SUBD");


        channelClassificationArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, classificationArrayListList);
        classificationSpinner.setAdapter(channelClassificationArrayAdapter);

        // A spinner reports its first selection once laid out, so the month list is fetched as
        // soon as the screen appears and again on each later pick; the classification itself is
        // read later by the month spinner's listener.
        classificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                monthListVolly();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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

    /**
     * Posts a month code and classification to the channel expansion service; on success the reply
     * is parsed by ViewChannelExpansionAsync, on failure the dialog closes and a network toast is
     * shown.
     */
    public void viewChannelExpansionVolly(final String month, final String classification) {

        try {
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
            saveServiceIssueUrl = hostFile.viewChannelExpansion();


            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, saveServiceIssueUrl, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // The body bytes are decoded with the platform default charset and kept in a
                    // field, because the task takes no arguments.
                    String resultResponse = new String(response.data);
                    System.out.println("response = " + resultResponse);
                    saveServiceIssueResponseFromVolly = resultResponse;
                    new ViewChannelExpansionAsync().execute();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As for a reply without rows, the list of the month picked before is hidden.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    // Every branch only prints the stack trace; the user sees the same toast
                    // whatever the error type.
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                    } else if (error instanceof ServerError) {
                        error.printStackTrace();

                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                    }

                }
            })


            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // empId, appId and branchId come from the login record; month and channelClass
                    // are the caller's arguments, captured as finals by this anonymous class.
                    params.put("empId", empIdDb);
                    params.put("appId", appidParam);
                    params.put("branchId", branchIdParam);
                    params.put("month", month);
                    params.put("channelClass", classification);
                    System.out.println("Params = " + params);
                    return params;
                }
            };


            // Timeout 60000 ms, one retry, backoff multiplier 1.0: Volley adds timeout times
            // multiplier before retrying, so the second attempt waits 120000 ms, about three
            // minutes in all.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    1,
                    (float) 1.0));
            // With caching off, picking the same month again still reaches the server.
            volleyMultipartRequest.setShouldCache(false);
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(volleyMultipartRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the stored list reply off the main thread, then shows the rows or hides the list on
     * the main thread. Each execution fills its own rows list, and an AsyncTask runs only once, so
     * two replies never mix.
     */
    public class ViewChannelExpansionAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Scratch values overwritten on each loop pass; only the row objects built from them are
         * kept.
         */
        String distributorName, dealerName,asmName,status,statusView;
        ArrayList<ChannelExpansionViewDataObject> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A reply that is not JSON, lacks status, or has a row missing a key ends in the
                // catch; rows built before that stay, and status stays null if it was never read.
                JSONObject jsonObject = new JSONObject(saveServiceIssueResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    // Each element must carry distributorName, dealerName, asmName and status; an
                    // array of 3 elements adds 3 rows in array order.
                    JSONArray jsonArray = jsonObject.getJSONArray("listPCSChannelExpansionRequest");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        distributorName = jsonObject1.getString("distributorName");
                        dealerName = jsonObject1.getString("dealerName");
                        asmName = jsonObject1.getString("asmName");
                        statusView= jsonObject1.getString("status");
                        rows.add(new ChannelExpansionViewDataObject(distributorName,dealerName,asmName,statusView));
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
            // getActivity is null once the fragment is detached; returning first keeps the dialog,
            // resources and views untouched then.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // Comparing with the literal first sends a null status, left by a failed parse, to the
            // else branch.
            if ("Y".equalsIgnoreCase(status)) {
                // The rows are parsed into their own list and replace the shown ones here, on the
                // main thread. On any other status the old rows remain, but the list is hidden.
                arrayList.clear();
                arrayList.addAll(rows);
                recyclerView.setVisibility(View.VISIBLE);
                // Span count 1 with orientation 1, the VERTICAL constant, gives a single vertical
                // column; a new manager and adapter are set on every successful reply.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new ChannelExpansionViewRecyclerAdapter(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No any list found", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Fetches the available months and hands the reply to MonthListAsync through
     * monthListResponseFromVolly. The request carries no parameters, so the chosen classification
     * does not change it.
     */
    public void monthListVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // The shared singleton queue, as for the list request. Clearing its cache, together with
        // setShouldCache(false), makes every call reach the server.
        RequestQueue RequestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        RequestQueue.getCache().clear();

        monthListUrl = hostFile.monthListUrl();
        System.out.println("month list " + monthListUrl);
        StringRequest postRequest = new StringRequest(Request.Method.POST, monthListUrl,
                response -> {
                    monthListResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    new MonthListAsync().execute();


                },
                error -> {
                    // Unlike the list request, a failure here leaves the month spinner and the
                    // recycler as they were.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                    } else if (error instanceof ServerError) {
                        error.printStackTrace();

                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                    }
                }

        );
        postRequest.setShouldCache(false);
        // Volley's defaults are one retry and multiplier 1.0, so the second attempt waits 60000
        // ms.
        int socketTimeout = 30000; //30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue.add(postRequest);

    }

    /**
     * Parses the month reply into its own list, then on the main thread loads it into the month
     * spinner and wires that spinner to the channel expansion request.
     */
    public class MonthListAsync extends AsyncTask<Void, Void, Void> {
        String status, month;
        ArrayList<String> months = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(monthListResponseFromVolly);
                status = jsonObject.getString("status");
                // Any status other than Y leaves months empty, and onPostExecute then only
                // shows a toast.
                if (status.equalsIgnoreCase("Y")) {
                    // Each element's month string must hold a month name and a year joined by '-',
                    // since the spinner listener splits it that way.
                    JSONArray jsonArray = jsonObject.getJSONArray("listMon_yyyy");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        month = jsonObject1.getString("month");
                        months.add(month );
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
            // A reply that arrives after detaching is dropped before the dialog or any view is
            // used.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // The list is replaced here, on the main thread, so repeated classification picks
            // don't append duplicate months.
            monthArrayList.clear();
            monthArrayList.addAll(months);
            if ("Y".equalsIgnoreCase(status)) {
                // A fresh adapter selects its first month, so the spinner reports a selection and
                // that month's list loads without a tap; the listener is set anew on each reply.
                monthArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, monthArrayList);
                monthSpinner.setAdapter(monthArrayAdapter);
                monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Read at selection time, so the classification sent is whatever is
                        // selected when the month is picked.
                        String classificationStr= classificationSpinner.getSelectedItem().toString().trim();
                        String monthStr= monthSpinner.getSelectedItem().toString().trim();
                        // Split on '-': the part before becomes a month code through
                        // MonthConverter and the part after is appended with no separator, so an
                        // entry N-Y is sent as monthNameToValue(N) followed by Y.
                        String [] strArray=monthStr.split("-");
                        String monthNameStr=strArray[0];
                        String monthYearStr=strArray[1];
                        String monthCodeValue=monthConverter.monthNameToValue(getActivity(),monthNameStr);
                        monthStr=monthCodeValue+monthYearStr;
                        viewChannelExpansionVolly(monthStr,classificationStr);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                Toast.makeText(getActivity(), "No any month is found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
