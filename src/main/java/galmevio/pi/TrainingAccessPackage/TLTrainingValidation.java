/*
 * Shows employees with a checkbox and a button per row; binding fills the id and name text, gives
 * each checkbox a logging listener and sets its view id to the numeric empId. trainingSaveVolly
 * runs apart from binding: given a prepared items string, it shows a progress dialog and posts
 * that string as the "items" field through the shared Volley queue. Its raw reply is kept in a
 * field and parsed by TrainingSaveAsync. That task closes the dialog, then finishes the activity
 * on "Success" or shows a failure toast otherwise.
 */
package galmevio.pi.TrainingAccessPackage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class TLTrainingValidation extends RecyclerView.Adapter<TLTrainingValidation.TLRMMWiseEmpRecyclerViewHolder> {
    /**
     * Starts empty, but the constructor replaces it with the caller's list.
     */
    ArrayList<TLRMMWiseListDataObject> arrayList = new ArrayList<>();
    Context context;
    ArrayList<String> empIdArrayList = new ArrayList<>();
    ArrayList<String> appIdArrayList = new ArrayList<>();
    JSONObject objectempId = new JSONObject();
    JSONArray jsonArrayEmpId = new JSONArray();
    JSONArray jsonArrayAppId = new JSONArray();
    String itemParam;
    /**
     * Shown by trainingSaveVolly; the error callback and TrainingSaveAsync each dismiss it.
     */
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    String marketCloseSaveUrl;
    /**
     * Raw reply body, written in the Volley success callback and read by TrainingSaveAsync.
     */
    String marketCloseSaveFromVolly;
    /* local database */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String empIdDb;
    String dealeridParam;
    String NDWDCodeParam;
    String branchIdParam;
    String appidParam;

    public TLTrainingValidation(Context context, ArrayList<TLRMMWiseListDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public TLRMMWiseEmpRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.tlwise_emp_list_training_validate, parent, false);
        TLRMMWiseEmpRecyclerViewHolder obj = new TLRMMWiseEmpRecyclerViewHolder(view);

        return obj;
    }

    @Override
    public void onBindViewHolder(@NonNull TLRMMWiseEmpRecyclerViewHolder holder, int position) {

        String empId = arrayList.get(position).getEmpId();
        String empName = arrayList.get(position).getEmpName();
        String appId = arrayList.get(position).getAppId();

        holder.empIdTextview.setText("Employee ID : " + empId);
        holder.empNameTextview.setText("Employee Name : " + empName);

        // Only logs the bound position; checking a box records nothing in this class.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d("TLWiseRecyclerAdatere", String.valueOf(position));
            }
        });

        // Non-numeric empIds throw NumberFormatException while binding, and repeated empIds give
        // several checkboxes the same view id.
        holder.checkBox.setId(Integer.parseInt(arrayList.get(position).getEmpId()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position as view type gives each row its own holder pool, so holders are never shared
        // between positions.
        return position;
    }

    /**
     * A non-static inner class, so it can only be created through an adapter instance. It holds
     * the id and name views, the checkbox and the row button.
     */
    public class TLRMMWiseEmpRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView empIdTextview, empNameTextview;
        CheckBox checkBox;
        Button tl_wise_recycler_btn;

        public TLRMMWiseEmpRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            empIdTextview = itemView.findViewById(R.id.tl_wise_emp_recycler_emp_id_textview);
            empNameTextview = itemView.findViewById(R.id.tl_wise_emp_recycler_emp_name_textview);
            tl_wise_recycler_btn = itemView.findViewById(R.id.tl_wise_emp_recycler_btn);
            checkBox = itemView.findViewById(R.id.tl_wise_emp_recycler_checkbox);
        }
    }

    /**
     * The caller supplies items already serialised and it is sent unchanged; the dialog stays
     * until the error callback or TrainingSaveAsync closes it.
     */
    public void trainingSaveVolly(String items) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        // Same HostFile endpoint that TLRMMWiseEmpRecyclerAdapter posts its empId and appId pairs
        // to.
        marketCloseSaveUrl = hostFile.trainingMarketClose();

        System.out.println("url = " + marketCloseSaveUrl);


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, marketCloseSaveUrl, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                marketCloseSaveFromVolly = new String(response.data);

                System.out.println("XXX response = " + marketCloseSaveFromVolly);

                // Inside the anonymous listener, the enclosing adapter instance supplies this
                // inner class's outer reference.
                new TLTrainingValidation.TrainingSaveAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other adapters, a failure here shows no toast: it closes the dialog
                // and prints the trace only for the six listed error types.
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
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The single field "items" carries the whole string.
                params.put("items", items);

                System.out.println("param = " + params);
                return params;
            }
        };

        //Setting the Retry Policy
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        //Disabling the cache for this request
        multipartRequest.setShouldCache(false);

        //Adding the request to the VolleySingleton queue
        VolleySingleton.getInstance(context).addToRequestQueue(multipartRequest);
    }


    /**
     * Parses "msg" off the main thread and handles the outcome on the main thread.
     */
    public class TrainingSaveAsync extends AsyncTask<Void, Void, Void> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(marketCloseSaveFromVolly);
                // A reply that is not JSON or lacks "msg" leaves msg null, which selects the
                // failure branch.
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // "Success" in any letter case finishes the screen, which requires context to be an
            // Activity.
            if ("Success".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else {
                progressDialog.dismiss();
                Toast.makeText(context, "Something is wrong.Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
