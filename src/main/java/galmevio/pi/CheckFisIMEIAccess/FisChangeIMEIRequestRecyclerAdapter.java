/*
 * Renders each pending employee as a row whose checkbox adds or removes that row's object in
 * selectedList. Because the list lives in the adapter, it survives scrolling. Each bind also
 * rewires the screen's static toolbar text view. A click serialises the current selection to a
 * JSON array and posts it as the "items" field of a multipart request. ApproveSaveAsync parses the
 * reply off the main thread. A "Success" msg finishes the hosting activity; any other reply keeps
 * the screen open and shows an error toast.
 */
package galmevio.pi.CheckFisIMEIAccess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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

/**
 * Lists the employees waiting for an IMEI reset or for app access, with a checkbox each. The
 * screen's toolbar Save posts the checked empId/appId pairs to the approval endpoint of the row's
 * mode: "imei" rows to savetlimeiresethistory, "block_access" rows to approvedAppAcces.
 */
public class FisChangeIMEIRequestRecyclerAdapter extends RecyclerView.Adapter<FisChangeIMEIRequestRecyclerAdapter.FisChangeIMEIRequestViewHolder> {

    Context context;
    ArrayList<IMEIApprovedEmpListDataObject> arrayList;
    /**
     * Rows the user has checked, in the order they were checked; contains and remove rely on the
     * equals of IMEIApprovedEmpListDataObject.
     */
    ArrayList<IMEIApprovedEmpListDataObject> selectedList = new ArrayList<>();
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    /**
     * Raw reply body, written by the response listener and read by ApproveSaveAsync, which is
     * started only after it is set.
     */
    String saveResponseFromVolly;

    public FisChangeIMEIRequestRecyclerAdapter(Context context, ArrayList<IMEIApprovedEmpListDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public FisChangeIMEIRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_fis_change_imei_request, parent, false);
        return new FisChangeIMEIRequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FisChangeIMEIRequestViewHolder holder, int position) {
        IMEIApprovedEmpListDataObject dataObject = arrayList.get(position);
        holder.empIdTextview.setText("Employee ID : " + dataObject.getEmpId());
        holder.empNameTextview.setText("Employee Name : " + dataObject.getEmpName());

        // The listener is removed first so restoring a recycled checkbox does not change the
        // selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The checkbox is set from selectedList, not from the view's old state, because a recycled
        // view may have shown another row.
        holder.checkBox.setChecked(selectedList.contains(dataObject));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The contains check keeps an object from being added twice.
                if (!selectedList.contains(dataObject)) {
                    selectedList.add(dataObject);
                }
            } else {
                // Removing an object that is not in the list does nothing.
                selectedList.remove(dataObject);
            }
        });

        // Each bind replaces this listener, so the one that runs is from the most recently bound
        // row; it reads selectedList at click time, so checked rows scrolled off screen are still
        // sent.
        FisChangeIMIERequest.toolbar_rightTextview.setOnClickListener(v -> {
            try {
                // [{"empId":"101","appId":"7"}, ...]; appId holds the row's srno.
                JSONArray jsonArray = new JSONArray();
                // With nothing checked the array stays empty and "[]" is still posted.
                for (IMEIApprovedEmpListDataObject selected : selectedList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("empId", selected.getEmpId());
                    jsonObject.put("appId", selected.getAppId());
                    jsonArray.put(jsonObject);
                }
                // Every row of one list carries the same mode tag, so this row's tag picks the
                // endpoint for the whole selection.
                String url = "imei".equalsIgnoreCase(dataObject.getType()) ? hostFile.savetlimeiresethistory() : hostFile.approvedAppAcces();
                approveVolly(url, jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class FisChangeIMEIRequestViewHolder extends RecyclerView.ViewHolder {
        TextView empIdTextview, empNameTextview;
        CheckBox checkBox;

        public FisChangeIMEIRequestViewHolder(@NonNull View itemView) {
            super(itemView);
            empIdTextview = itemView.findViewById(R.id.row_fis_change_imei_request_emp_id_textview);
            empNameTextview = itemView.findViewById(R.id.row_fis_change_imei_request_emp_name_textview);
            checkBox = itemView.findViewById(R.id.row_fis_change_imei_request_checkbox);
        }
    }

    public void approveVolly(String url, String items) {
        // The dialog stays up until the error listener or ApproveSaveAsync.onPostExecute dismisses
        // it.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        System.out.println("url = " + url);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                response -> {
                    // The body bytes are decoded with the platform default charset.
                    saveResponseFromVolly = new String(response.data);
                    System.out.println("XXX response = " + saveResponseFromVolly);
                    // A new task is created for each response, because an AsyncTask instance can
                    // run only once.
                    new ApproveSaveAsync().execute();
                }, error -> {
            progressDialog.dismiss();
            // NoConnectionError is a subclass of NetworkError in Volley, so it is tested earlier
            // to get its own toast; error types not listed only dismiss the dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The whole selection goes as one text part named "items".
                params.put("items", items);
                System.out.println("param = " + params);
                return params;
            }
        };
        // 30 s timeout, with Volley's default retry count and backoff multiplier.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Non-static so it can read saveResponseFromVolly, progressDialog and context from this
     * adapter.
     */
    public class ApproveSaveAsync extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A reply that is not JSON or has no "msg" leaves msg null.
                JSONObject jsonObject = new JSONObject(saveResponseFromVolly);
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Calling equalsIgnoreCase on the literal treats a null msg as failure; on success,
            // context must be an Activity, because it is cast to one to close the screen.
            if ("Success".equalsIgnoreCase(msg)) {
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else {
                Toast.makeText(context, "Something is wrong.Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
