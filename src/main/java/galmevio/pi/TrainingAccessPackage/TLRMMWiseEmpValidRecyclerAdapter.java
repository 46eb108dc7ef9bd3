/*
 * Lists employees for validation, each row with two buttons: one posts that row's empId, srno and
 * appId to the URL from HostFile.TlWiseAbsentTrainingAttendance, the other drops the row from the
 * list locally without any request. The post goes through trainingInvalideVolly, which shows a
 * progress dialog and queues a multipart POST on the shared Volley queue. Its raw reply is kept in
 * a field and parsed by TrainingValidateAsync. That task closes the dialog and, when "msg" is
 * "Success", shows a toast and finishes the activity.
 */
package galmevio.pi.TrainingAccessPackage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import org.json.JSONObject;

public class TLRMMWiseEmpValidRecyclerAdapter extends RecyclerView.Adapter<TLRMMWiseEmpValidRecyclerAdapter.TLRMMWiseEmpRecyclerViewHolder> {
    /**
     * Rows; getItemCount and every position lookup read this list.
     */
    ArrayList<TLRMMwiseTrainingListDataObject> arrayList;
    Context context;
    /**
     * Raw reply body of the latest validation request, read by TrainingValidateAsync.
     */
    String marketCloseSaveFromVolly;
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    /**
     * Set afresh from HostFile on each request.
     */
    String traininingvalidUrl;



    public TLRMMWiseEmpValidRecyclerAdapter(Context context, ArrayList<TLRMMwiseTrainingListDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public TLRMMWiseEmpRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.tlwise_emp_list_valid_recycler_content, parent, false);
        TLRMMWiseEmpRecyclerViewHolder obj = new TLRMMWiseEmpRecyclerViewHolder(view);

        return obj;
    }

    @Override
    public void onBindViewHolder(@NonNull TLRMMWiseEmpRecyclerViewHolder holder, int position) {

        // Captured at bind time; the first button's lambda sends these values, so after a removal
        // it depends on the rebinding below to pick up the shifted row's data.
        String empId = arrayList.get(position).getEmpId();
        String empName = arrayList.get(position).getEmpName();
        String appId1 = arrayList.get(position).getAppId();
        String srno1 = arrayList.get(position).getSrno();

        holder.empIdTextview.setText("Employee ID : " + empId);
        holder.empNameTextview.setText("Employee Name : " + empName);
        holder.itemView.setVisibility(View.VISIBLE);

        holder.tl_wise_emp_recycler_btn.setOnClickListener(v -> {
            // Each tap opens a new dialog and queues a new request; this button never removes the
            // row, whatever the outcome.
            trainingInvalideVolly(empId, srno1, appId1);

        });
        holder.tl_wise_emp_recycler_btn_true.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION arises when the holder is no longer tied to adapter data, for example a
            // second tap on a row already removed; such a tap is ignored.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // arrayList is the caller's list, not a copy, so the removal also changes the owner's
            // data. pos is the row's index at the tap, not the one captured when it was bound.
            arrayList.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds the rows from pos on so their click lambdas capture the shifted rows' data.
            // For example, removing index 2 of 5 leaves 4 rows, and rows 2 and 3 are bound again.
            notifyItemRangeChanged(pos, arrayList.size());
            // Hides the removed row's view at once; binding shows it again when the holder is
            // reused.
            holder.itemView.setVisibility(View.GONE);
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

    @Override
    public int getItemViewType(int position) {
        // Position-valued view types give each position its own pool of holders.
        return position;
    }

    /**
     * Static holder locating the two text views and the two buttons.
     */
    public static class TLRMMWiseEmpRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView empIdTextview, empNameTextview;
        Button tl_wise_emp_recycler_btn,tl_wise_emp_recycler_btn_true;
        public TLRMMWiseEmpRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            empIdTextview = itemView.findViewById(R.id.tl_wise_emp_recycler_emp_id_textview);
            empNameTextview = itemView.findViewById(R.id.tl_wise_emp_recycler_emp_name_textview);
            tl_wise_emp_recycler_btn = itemView.findViewById(R.id.tl_wise_emp_recycler_btn);
            tl_wise_emp_recycler_btn_true = itemView.findViewById(R.id.tl_wise_emp_recycler_btn_true);

        }
    }


    /**
     * Sends empid, srno and appId as three form fields; the dialog shown here is closed by the
     * error callback or by TrainingValidateAsync.
     */
    public void trainingInvalideVolly(String empid, String srno, String appId) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        traininingvalidUrl = hostFile.TlWiseAbsentTrainingAttendance();

        System.out.println("url = " + traininingvalidUrl);


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, traininingvalidUrl, response -> {

            marketCloseSaveFromVolly = new String(response.data);

            System.out.println("XXX response = " + marketCloseSaveFromVolly);

            // Parsing runs off the main thread; the outcome is handled back on the main thread in
            // onPostExecute.
            new TrainingValidateAsync().execute();


        }, error -> {
            // A failure closes the dialog, shows a message and prints the trace. The row stays.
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

                // Each argument becomes one form field under exactly these keys.
                params.put("empId", empid);
                params.put("srno", srno);
                params.put("appId", appId);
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
     * Reads "msg" from the stored body and chooses between the success and failure branches.
     */
    public class TrainingValidateAsync extends AsyncTask<Void, Void, Void> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(marketCloseSaveFromVolly);
                // A reply that is not JSON or has no "msg" leaves msg null, so onPostExecute takes
                // the failure branch.
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // A case-insensitive "Success" finishes the whole screen, so validating one row closes
            // the list; the cast requires context to be an Activity.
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
