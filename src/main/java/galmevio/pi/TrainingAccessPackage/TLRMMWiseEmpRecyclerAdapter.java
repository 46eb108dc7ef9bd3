/*
 * Lists employees with a checkbox each, gathers the checked rows' empId and appId into two
 * parallel lists, and posts them when the toolbar's right text view is tapped. Binding a row
 * installs a checkbox listener that edits the lists and rebuilds two JSON arrays from them. It
 * also installs a toolbar click listener that pairs those arrays into objects and calls
 * trainingSaveVolly. That method shows a progress dialog and sends the pairs as one "items" form
 * field through the shared Volley queue. The raw reply is stored in a field and parsed by
 * TrainingSaveAsync, which closes the dialog and finishes the activity when the reply's "msg" is
 * "Success".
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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TLRMMWiseEmpRecyclerAdapter extends RecyclerView.Adapter<TLRMMWiseEmpRecyclerAdapter.TLRMMWiseEmpRecyclerViewHolder> {
    /**
     * Caller's list of rows; every position lookup indexes into it, and getItemCount reports its
     * size.
     */
    ArrayList<TLRMMWiseListDataObject> arrayList;
    Context context;
    /**
     * Checked empIds, kept index-aligned with appIdArrayList so that entry i of each belongs to
     * the same row, which the pairing loop on submit relies on.
     */
    ArrayList<String> empIdArrayList = new ArrayList<>();

    ArrayList<String> appIdArrayList = new ArrayList<>();
    /**
     * Snapshots of the two lists, rebuilt after every check change; the toolbar click reads these
     * arrays rather than the lists.
     */
    JSONArray jsonArrayEmpId = new JSONArray();
    JSONArray jsonArrayAppId = new JSONArray();
    /**
     * The checked empIds joined by commas with brackets and spaces stripped, e.g. [101, 205]
     * becomes "101,205".
     */
    String itemParam;
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    String marketCloseSaveUrl;
    /**
     * Raw reply body, written by the Volley success callback and read by TrainingSaveAsync on its
     * background thread.
     */
    String marketCloseSaveFromVolly;

    public TLRMMWiseEmpRecyclerAdapter(Context context, ArrayList<TLRMMWiseListDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public TLRMMWiseEmpRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.tlwise_emp_list_recycler_content, parent, false);
        TLRMMWiseEmpRecyclerViewHolder obj = new TLRMMWiseEmpRecyclerViewHolder(view);

        return obj;
    }

    @Override
    public void onBindViewHolder(@NonNull TLRMMWiseEmpRecyclerViewHolder holder, int position) {

        String empId = arrayList.get(position).getEmpId();
        String empName = arrayList.get(position).getEmpName();

        holder.empIdTextview.setText("Employee ID : " + empId);
        holder.empNameTextview.setText("Employee Name : " + empName);

        // This logging listener is replaced by the next setOnCheckedChangeListener call, since a
        // CheckBox holds one such listener at a time.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) ->
                Log.d("TLWiseRecyclerAdatere", String.valueOf(position)));

        // Uses the numeric empId as the view id; an empId that is not an integer throws
        // NumberFormatException here, during binding.
        holder.checkBox.setId(Integer.parseInt(arrayList.get(position).getEmpId()));
        holder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            try {
                if (isChecked) {
                    // Appending to both lists in the same step keeps their indices aligned.
                    empIdArrayList.add(arrayList.get(position).getEmpId());
                    appIdArrayList.add(arrayList.get(position).getAppId());
                } else if (!isChecked) {
                    // Remove both entries at the same index so the emp/app pairs stay aligned
                    int index = empIdArrayList.indexOf(arrayList.get(position).getEmpId());
                    if (index >= 0) {
                        empIdArrayList.remove(index);
                        appIdArrayList.remove(index);
                    }

                }
                // Rebuilt from the lists after every change, so unchecking the last checked row
                // leaves both arrays empty.
                jsonArrayEmpId = new JSONArray(empIdArrayList);
                jsonArrayAppId = new JSONArray(appIdArrayList);
                int empIdArrayListSize = empIdArrayList.size();
                int appIdArrayListSize = appIdArrayList.size();
                System.out.println("NN json arrayEmpId = " + jsonArrayEmpId);
                System.out.println("NN json size arrayEmpId = " + empIdArrayList.size());
                System.out.println("NN item  json arrayEmpId = " + empIdArrayList.toString().replaceAll(" ", "").replace("[", "").replace("]", ""));
                itemParam = empIdArrayList.toString().replaceAll(" ", "").replace("[", "").replace("]", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Pairs the selected empIds with their appIds and posts them
        TrainingEmpListRMMTLActivity.toolbar_rightTextview.setOnClickListener(view -> {
            try {
                JSONArray jsonArray = new JSONArray();
                // For example, empIds ["101","205"] with appIds ["7","9"] give two objects, empId
                // "101" with appId "7" and empId "205" with appId "9"; with nothing checked an
                // empty array "[]" is still posted.
                for (int k = 0; k < jsonArrayEmpId.length(); k++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("empId", jsonArrayEmpId.get(k));
                    jsonObject.put("appId", jsonArrayAppId.get(k));
                    jsonArray.put(jsonObject);
                }
                System.out.println("Json array = " + jsonArray.toString().trim());
                trainingSaveVolly(jsonArray.toString().trim());

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returning the position makes every row its own view type, so a holder created for one
     * position is only reused for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Static holder that looks up the id and name text views and the checkbox once per inflated
     * row.
     */
    public static class TLRMMWiseEmpRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView empIdTextview, empNameTextview;
        CheckBox checkBox;


        public TLRMMWiseEmpRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            empIdTextview = itemView.findViewById(R.id.tl_wise_emp_recycler_emp_id_textview);
            empNameTextview = itemView.findViewById(R.id.tl_wise_emp_recycler_emp_name_textview);
            checkBox = itemView.findViewById(R.id.tl_wise_emp_recycler_checkbox);
        }
    }

    /**
     * Shows a dialog, then queues a POST carrying items; the dialog is closed by the error
     * callback or by TrainingSaveAsync.
     */
    public void trainingSaveVolly(String items) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        // The URL is fetched from HostFile on every call.
        marketCloseSaveUrl = hostFile.trainingMarketClose();

        System.out.println("url = " + marketCloseSaveUrl);


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, marketCloseSaveUrl, response -> {

            // Decoded with the platform default charset, which is UTF-8 on Android.
            marketCloseSaveFromVolly = new String(response.data);

            System.out.println("XXX response = " + marketCloseSaveFromVolly);

            new TrainingSaveAsync().execute();


        }, error -> {
            // Errors close the dialog, show a message and print the trace. The screen stays open.
            progressDialog.dismiss();
            Toast.makeText(context, "Something is wrong.Please try again later.", Toast.LENGTH_SHORT).show();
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The whole JSON array travels as one string under the single key "items".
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
     * Parses the stored reply off the main thread and reacts to it on the main thread in
     * onPostExecute.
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
                // A reply that is not JSON or lacks "msg" leaves msg null, which falls into the
                // failure branch below.
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Matched case-insensitively, so "success" also counts; finishing the screen casts
            // context to Activity, so the adapter must be built with an Activity.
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
