/*
 * Loads two lists of category figures from the server and shows each in its own RecyclerView with
 * four totals. onCreateView reads the stored login row; targetAchVolly then posts the employee id,
 * and TargetAchAsync parses that response into arrayList off the main thread. Only when that task
 * finishes does targetAchStoreVolly post the NDWD code, and TargetAchStoreAsync parses its
 * response into arrayListStore. Both stages share requestQueue and progressDialog, and each hands
 * its raw response to its task through a field. If the first request fails at the network level,
 * the second is never sent; onDestroyView cancels pending requests.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.TargetAndAch;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class TargetAndAchActivity extends Fragment {

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    RecyclerView recyclerView;
    TargetAndAchRcycAdpt adapter;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Rows of the first response, cleared before each request and filled only by TargetAchAsync,
     * then handed as is to the adapter.
     */
    ArrayList<TargetAchDataObject> arrayList = new ArrayList<TargetAchDataObject>();

    /**
     * Filled from the login row and left null when no UserLogin data exists; empIdDb is the only
     * parameter of the first request and NDWDCodeDb of the second.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeDb;

    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * Raw response bodies, written by each success listener just before its task starts and read
     * in that task's doInBackground.
     */
    String tarAchFromResponse, Url, UrlStore, tarAchFromResponseStore;
    TextView targetSumValTextview, achSumValTextview, targetSumVolTextview, achSumVolTextview;

    RecyclerView storeDataRecyclerview;
    ArrayList<TargetAchDataObject> arrayListStore = new ArrayList<TargetAchDataObject>();
    TextView targetSumValStoreTextview, achSumValStoreTextview, targetSumVolStoreTextview, achSumVolStoreTextview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.target_and_achment_screen, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.target_and_ach_Recyclerview);

        targetSumVolTextview = (TextView) view.findViewById(R.id.target_ach_vol_target_textview);
        achSumVolTextview = (TextView) view.findViewById(R.id.target_ach_vol_achieved_textview);
        targetSumValTextview = (TextView) view.findViewById(R.id.target_ach_val_target_textview);
        achSumValTextview = (TextView) view.findViewById(R.id.target_ach_val_achieved_textview);

        storeDataRecyclerview = (RecyclerView) view.findViewById(R.id.trgt_and_ach_store_recyclerview);

        targetSumVolStoreTextview = (TextView) view.findViewById(R.id.target_ach_vol_target_store_textview);
        achSumVolStoreTextview = (TextView) view.findViewById(R.id.target_ach_vol_achieved_store_textview);
        targetSumValStoreTextview = (TextView) view.findViewById(R.id.target_ach_val_target_store_textview);
        achSumValStoreTextview = (TextView) view.findViewById(R.id.target_ach_val_achieved_store_textview);

        // Without a stored UserLogin row the ids stay null and the requests are still sent.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeDb = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        SSLClass.handleSSLHandshake();

        // Starts the chain; the store request is only issued from the first task's onPostExecute.
        targetAchVolly();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling every queued request keeps its listener from starting a task against a
        // destroyed view, and nulling the queue makes the next request method build a fresh one.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        // Tasks that finish after this return early on getView() == null without dismissing, so
        // the dialog must be closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a blocking progress dialog and posts the employee id to the target URL; the dialog
     * stays up until TargetAchAsync finishes or the error listener runs.
     */
    public void targetAchVolly() {

        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Clearing the cache here and disabling caching below make every call reach the server
        // instead of replaying a stored response.
        requestQueue.getCache().clear();
        // Cleared before the request because the task only appends to it.
        arrayList.clear();

        Url = hostFile.targetandAchUrl();
        System.out.println("Url today= " + Url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, response -> {

            tarAchFromResponse = response;
            System.out.println("XXX response = " + response);

            // The listener runs on the main thread, so JSON parsing is moved into an AsyncTask.
            new TargetAchAsync().execute();

        }, error -> {
            // On this path no task runs, so the store request is never sent.
            progressDialog.dismiss();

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
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);

                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // 30 s timeout and one retry; Volley grows the timeout by the 1.0 multiplier, so the retry
        // waits up to 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Parses tarAchFromResponse into arrayList off the main thread, then renders the list and
     * totals, and chains to the store request unless the view is gone.
     */
    public class TargetAchAsync extends AsyncTask<Void, Void, Void> {
        String status;
        /**
         * Separates a JSON failure, which shows the parse dialog, from a well-formed reply whose
         * status is not Y, which shows nothing.
         */
        boolean parseFailed;
        /**
         * Scratch fields reused for each array element.
         */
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

                // Compared ignoring case, so y and Y both pass; any other status leaves the list
                // empty without an error.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listTargetAchievement");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // A missing key throws JSONException; rows added before it stay in
                        // arrayList but are not shown, because status is then reset to null.
                        value = jsonObject1.getString("val");
                        volume = jsonObject1.getString("vol");
                        volumeSum = jsonObject1.getString("volSum");
                        category = jsonObject1.getString("category");
                        valueSum = jsonObject1.getString("valSum");

                        arrayList.add(new TargetAchDataObject(value, valueSum, volume, volumeSum, category));

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A null status makes the null-safe "Y".equalsIgnoreCase check in onPostExecute
                // fail.
                status = null;
                parseFailed = true;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The view can be destroyed while parsing runs, and its text views and RecyclerView
            // would then be stale.
            if (getView() == null) {
                return;
            }

            // Dismissed before chaining because targetAchStoreVolly overwrites progressDialog with
            // a new dialog.
            progressDialog.dismiss();

            if ("Y".equalsIgnoreCase(status)) {

                adapter = new TargetAndAchRcycAdpt(getActivity(), arrayList);
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                // Each summed field must be numeric text, since Double.parseDouble throws
                // otherwise.
                double achSumV = 0.0, targetSumV = 0.0, achSumVol = 0.0, targetSumVol = 0.0;

                // Totals are written inside the loop, so the last pass leaves the full sums; an
                // empty list writes nothing and the text views keep their layout text. Example:
                // val strings 100 and 50 give targetSumV 150.0, shown as "150.0".
                for (int i = 0; i < arrayList.size(); i++) {
                    achSumV = achSumV + Double.parseDouble(arrayList.get(i).getValueSum());
                    targetSumV = targetSumV + Double.parseDouble(arrayList.get(i).getValue());
                    achSumVol = achSumVol + Double.parseDouble(arrayList.get(i).getVolumeSum());
                    targetSumVol = targetSumVol + Double.parseDouble(arrayList.get(i).getVolume());

                    achSumValTextview.setText("" + achSumV);
                    targetSumValTextview.setText("" + targetSumV);
                    achSumVolTextview.setText("" + achSumVol);
                    targetSumVolTextview.setText("" + targetSumVol);

                }

                // Both branches chain, so a status other than Y or a parse failure still loads the
                // store list.
                targetAchStoreVolly();

            } else {
                if (parseFailed) {
                    interNetDialogBox.internetDialogBox(getActivity(), "parse");
                }
                targetAchStoreVolly();
            }

        }
    }

    /**
     * Same flow as targetAchVolly, but posts the NDWD code to the store URL, parses into
     * arrayListStore and ends the chain.
     */
    public void targetAchStoreVolly() {

        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.getCache().clear();
        arrayListStore.clear();

        UrlStore = hostFile.targetandAchStoreUrl();
        System.out.println("Url today= " + UrlStore);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlStore, response -> {

            tarAchFromResponseStore = response;
            System.out.println("XXX response = " + response);

            new TargetAchStoreAsync().execute();

        }, error -> {
            // Unlike the first request, errors here only print a stack trace and show no dialog.
            progressDialog.dismiss();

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

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("NDWDCode", NDWDCodeDb);
                System.out.println("param = " + params);

                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Mirror of TargetAchAsync for the listDealerTargetAchievement array, rendering into
     * storeDataRecyclerview and the store total views; it starts no further request.
     */
    public class TargetAchStoreAsync extends AsyncTask<Void, Void, Void> {
        String status;
        boolean parseFailed;
        String value, volume, volumeSum, category, valueSum;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject jsonObject = new JSONObject(tarAchFromResponseStore);
                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listDealerTargetAchievement");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        value = jsonObject1.getString("val");
                        volume = jsonObject1.getString("vol");
                        volumeSum = jsonObject1.getString("volSum");
                        category = jsonObject1.getString("category");
                        valueSum = jsonObject1.getString("valSum");

                        arrayListStore.add(new TargetAchDataObject(value, valueSum, volume, volumeSum, category));

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                status = null;
                parseFailed = true;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (getView() == null) {
                return;
            }

            progressDialog.dismiss();

            if ("Y".equalsIgnoreCase(status)) {

                // Replaces the adapter field; the first list's adapter stays referenced only by
                // recyclerView.
                adapter = new TargetAndAchRcycAdpt(getActivity(), arrayListStore);
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                storeDataRecyclerview.setLayoutManager(layoutManager);
                storeDataRecyclerview.setAdapter(adapter);

                double achSumV = 0.0, targetSumV = 0.0, achSumVol = 0.0, targetSumVol = 0.0;

                // Same summing as the first list; an empty array leaves the store totals
                // untouched.
                for (int i = 0; i < arrayListStore.size(); i++) {
                    achSumV = achSumV + Double.parseDouble(arrayListStore.get(i).getValueSum());
                    targetSumV = targetSumV + Double.parseDouble(arrayListStore.get(i).getValue());
                    achSumVol = achSumVol + Double.parseDouble(arrayListStore.get(i).getVolumeSum());
                    targetSumVol = targetSumVol + Double.parseDouble(arrayListStore.get(i).getVolume());

                    achSumValStoreTextview.setText("" + achSumV);
                    targetSumValStoreTextview.setText("" + targetSumV);
                    achSumVolStoreTextview.setText("" + achSumVol);
                    targetSumVolStoreTextview.setText("" + targetSumVol);


                }
            } else if (parseFailed) {
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }

        }
    }

}
