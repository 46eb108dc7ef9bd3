/*
 * Shows a team leader's target-versus-achievement rows and their totals. onCreateView binds the
 * views, reads the stored login row for the employee id and starts a Volley POST that sends that
 * id and the dealer code. The raw response is saved in tarAchFromResponse and parsed by
 * TargetAchAsync off the main thread into arrayList, which both the parse step and the display
 * step use. onPostExecute then closes the progress dialog, attaches the list to the RecyclerView
 * and sums the value and volume columns into the TextViews.
 */
package galmevio.pi.TrackerPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.TargetAndAch.TargetAchDataObject;
import galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.TargetAndAch.TargetAndAchRcycAdpt;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerPCSTargetvsAchievmentFragment extends Fragment {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String Url;
    HostFile hostFile = new HostFile();
    /**
     * These stay null when no UserLogin row exists, and the null employee id is then sent in the
     * request parameters.
     */
    String empIdDb;
    String appidParam;
    String branchIdParam;
    String NDWDCodeDb;
    /**
     * Set in the Volley success callback and read by TargetAchAsync, so it must be assigned before
     * the task is executed.
     */
    String tarAchFromResponse;
    TextView targetSumVolTextview, targetSumValTextview, achSumVolTextview, achSumValTextview;
    TextView targetSumVolStoreTextview, targetSumValStoreTextview, achSumVolStoreTextview, achSumValStoreTextview;

    ProgressDialog progressDialog;
    RecyclerView recyclerView, storeDataRecyclerview;
    TargetAndAchRcycAdpt adapter;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Cleared before each request and filled in the background task, then read on the main thread
     * in onPostExecute.
     */
    ArrayList<TargetAchDataObject> arrayList = new ArrayList<>();

    public TrackerPCSTargetvsAchievmentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.target_and_achment_screen, container, false);


        recyclerView = view.findViewById(R.id.target_and_ach_Recyclerview);
        targetSumVolTextview = view.findViewById(R.id.target_ach_vol_target_textview);
        achSumVolTextview = view.findViewById(R.id.target_ach_vol_achieved_textview);
        targetSumValTextview = view.findViewById(R.id.target_ach_val_target_textview);
        achSumValTextview = view.findViewById(R.id.target_ach_val_achieved_textview);

        // These store-level views are looked up here, but nothing in this class writes to them.
        storeDataRecyclerview = view.findViewById(R.id.trgt_and_ach_store_recyclerview);
        targetSumVolStoreTextview = view.findViewById(R.id.target_ach_vol_target_store_textview);
        achSumVolStoreTextview = view.findViewById(R.id.target_ach_vol_achieved_store_textview);
        targetSumValStoreTextview = view.findViewById(R.id.target_ach_val_target_store_textview);
        achSumValStoreTextview = view.findViewById(R.id.target_ach_val_achieved_store_textview);

        //Getting data from Database
        if (db.data_exists("UserLogin")) {
            // Reads the login record stored under key "1" and copies its ids into fields that the
            // request builds on.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeDb = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        //Handling SSL
        SSLClass.handleSSLHandshake();
        //Calling Method
        targetAchVolly();

        return view;
    }


    public void targetAchVolly() {
        // The dialog is dismissed in only two places: the error listener, or
        // TargetAchAsync.onPostExecute after a response.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Clearing the cache, together with setShouldCache(false) below, makes every call go to
        // the network rather than replay an old reply.
        queue.getCache().clear();
        // Empties the list before each fetch so a repeated call does not add the same rows twice.
        arrayList.clear();
        Url = hostFile.targetandAchFisUrl();
        System.out.println("Url today= " + Url);

        StringRequest getAchRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                tarAchFromResponse = response;
                System.out.println("XXX response = " + response);
                // The JSON is parsed off the main thread, and the queue built for this single call
                // is stopped once it has answered.
                new TargetAchAsync().execute();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure closes the dialog, but only the six error types below show a
                // message, so any other VolleyError fails silently.
                progressDialog.dismiss();
                queue.stop();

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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("tlId", empIdDb);
                // The dealer code comes from a static field on TrackerPCS, not from the login row
                // read above.
                map.put("NDWDCode", TrackerPCS.dealer_ndwdCode);
                System.out.println("param = " + map);
                return map;
            }
        };

        getAchRequest.setShouldCache(false);
        // This allows a 30 second timeout and one retry, so there are at most two attempts before
        // the error listener runs.
        getAchRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(getAchRequest);
    }

    /**
     * Turns tarAchFromResponse into TargetAchDataObject rows and keeps status so onPostExecute can
     * decide whether to show them.
     */
    public class TargetAchAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String value, volume, volumeSum, category, valueSum;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject jsonObject = new JSONObject(tarAchFromResponse);
                status = jsonObject.getString("status");

                // The check ignores case, so "y" is accepted too; any other status adds no rows.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listTLTargetAchievement");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectlist = jsonArray.getJSONObject(i);
                        value = jsonObjectlist.getString("val");
                        volume = jsonObjectlist.getString("vol");
                        volumeSum = jsonObjectlist.getString("volSum");
                        category = jsonObjectlist.getString("category");
                        valueSum = jsonObjectlist.getString("valSum");

                        // The constructor order is value, valueSum, volume, volumeSum, category,
                        // which differs from the order the JSON keys are read in.
                        arrayList.add(new TargetAchDataObject(value, valueSum, volume, volumeSum, category));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // If a key is missing or the JSON is invalid, status becomes null and nothing is
                // displayed, even if some rows were already added.
                status = null;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {

                // A new adapter and layout manager are made on every successful load; the
                // single-span vertical staggered grid lays the rows out as a plain list.
                adapter = new TargetAndAchRcycAdpt(getActivity(), arrayList);
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);


                // These are running sums over all rows, so with two rows whose val values are "10"
                // and "5", valueTotal ends at 15.0.
                double valueSumTotal = 0;
                double valueTotal = 0;
                double volumeSumTotal = 0;
                double volumeTotal = 0;
                // calculating Sum

                for (int i = 0; i < arrayList.size(); i++) {

                    // Each field is parsed as a double, so a non-numeric string throws
                    // NumberFormatException here, on the main thread.
                    valueSumTotal = valueSumTotal + Double.parseDouble(arrayList.get(i).getValueSum());
                    valueTotal = valueTotal + Double.parseDouble(arrayList.get(i).getValue());

                    volumeSumTotal = volumeSumTotal + Double.parseDouble(arrayList.get(i).getVolumeSum());
                    volumeTotal = volumeTotal + Double.parseDouble(arrayList.get(i).getVolume());


                    // A double concatenated with "" is shown in Java's default form, so 15 appears
                    // as "15.0".
                    achSumValTextview.setText("" + valueSumTotal);
                    targetSumValTextview.setText("" + valueTotal);
                    achSumVolTextview.setText("" + volumeSumTotal);
                    targetSumVolTextview.setText("" + volumeTotal);

                }


            }
        }
    }
}
