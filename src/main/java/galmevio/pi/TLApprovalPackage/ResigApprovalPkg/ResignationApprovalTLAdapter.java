/*
 * Shows each resignation request as a card with accept and decline controls, and posts the user's
 * decision to the approval endpoint. Binding reads a row's fields from the list passed in by the
 * fragment. A click sends that row's employee id, "Y" or "N", and the bound position to
 * leaveRequestApprovalVolly. The position is stored in positionGlobal for the response handler. An
 * AsyncTask parses the reply's "msg". If it is "Success", the row at positionGlobal is removed
 * from the list and every row is redrawn; otherwise a toast is shown. The progress dialog is
 * opened per request and closed by the error listener or by onPostExecute.
 */
package galmevio.pi.TLApprovalPackage.ResigApprovalPkg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONObject;

public class ResignationApprovalTLAdapter
        extends RecyclerView.Adapter<ResignationApprovalTLAdapter.ResignationApprovalTLViewHolder> {
    Context context;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * The approval response is kept in leaveRequestListResponseFromVolly for the argument-less
     * AsyncTask. empIdDb is sent as the approver's id.
     */
    String empIdDb,empname,appidParam,branchIdParam,NDWDCodeParam,dealeridParam,leaveRequestListResponseFromVolly,
            leaveRequestListUrl;
    ProgressDialog progressDialog;
    ArrayList<ResignApprovalDataObject> list;
    /**
     * This holds the position from the most recent decision request only. The success handler
     * removes that index, whichever click started the request.
     */
    int positionGlobal;

    public ResignationApprovalTLAdapter(Context context, ArrayList<ResignApprovalDataObject> list) {
        this.context = context;
        this.list = list;
        // The login record is read on each construction. If no UserLogin record exists, empIdDb
        // stays null and approvals are posted with a null empId.
        if(db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam =loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
    }
    @Override
    public ResignationApprovalTLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.resignation_approval_tl_recycler_content, parent, false);
        return new ResignationApprovalTLAdapter.ResignationApprovalTLViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ResignationApprovalTLViewHolder holder, int position) {
        String empname = list.get(position).getEmpname();
        String mobile = list.get(position).getMobile();
        String shopAddress = list.get(position).getAddress();
        String resignDate = list.get(position).getResignDate();
        String lwd = list.get(position).getLwd();
        String empid = list.get(position).getEmpid();

        // The card shows the name followed by the id in brackets, for example "Asha (E12) ".
        holder.empnameTextview.setText(empname + " ("+empid+") ");
        holder.mobileTextview.setText(mobile);
        holder.shopadrress.setText(shopAddress);
        holder.resigndateTextview.setText("Resign on : "+resignDate);
        holder.lwdTextview.setText("Last working day : "+lwd);

        // The lambdas capture the position at bind time. After a removal, notifyDataSetChanged
        // rebinds every row, so the captured positions are refreshed. For example, removing row 1
        // of 3 makes the former row 2 bind again as position 1.
        holder.acceptButton.setOnClickListener(v -> leaveRequestApprovalVolly(empid,"Y",position));
        holder.declineButton.setOnClickListener(v -> leaveRequestApprovalVolly(empid,"N",position));
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public static class ResignationApprovalTLViewHolder extends RecyclerView.ViewHolder {
        TextView empnameTextview,mobileTextview,shopadrress,resigndateTextview,lwdTextview,acceptButton,declineButton;
        public ResignationApprovalTLViewHolder(View view) {
            super(view);
            empnameTextview = view.findViewById(R.id.resignation_approval_recycler_name_textview);
            mobileTextview = view.findViewById(R.id.resignation_approval_recycler_mobile_textview);
            shopadrress = view.findViewById(R.id.resignation_approval_recycler_address_textview);
            resigndateTextview = view.findViewById(R.id.resignation_approval_recycler_resign_date_textview);
            lwdTextview = view.findViewById(R.id.resignation_approval_recycler_lwd_textview);
            acceptButton = view.findViewById(R.id.resignation_approval_recycler_accept_textview);
            declineButton = view.findViewById(R.id.resignation_approval_recycler_decline_textview);
        }
    }
    public void leaveRequestApprovalVolly(String subEmpId,String tlApproval,int positionGlobal) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        // As in the list fetch, a fresh queue with a cleared cache is built for each decision, and
        // it is stopped in whichever listener runs.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.getCache().clear();
        // The position is stored before the request is queued, so it is set by the time the
        // response arrives.
        this.positionGlobal = positionGlobal;
        leaveRequestListUrl = hostFile.tlResignationApproval();
        System.out.println("Url " + leaveRequestListUrl);
        StringRequest request = new StringRequest(Request.Method.POST, leaveRequestListUrl, response -> {
            queue.stop();
            leaveRequestListResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            // The response field is set before execute(), so doInBackground reads this reply.
            new LeaveRequestApprovalAysnc().execute();
        },
                error -> {
                    // Errors here are logged and the user is told. The dialog closes and the card
                    // stays.
                    queue.stop();
                    progressDialog.dismiss();
                    Toast.makeText(context, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
                    // Every branch only prints the stack trace. The type checks do not change what
                    // the user sees, which is the single toast above.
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
                // The body carries three values: the approver's id, the employee being decided on,
                // and the decision flag "Y" or "N".
                HashMap param = new HashMap();
                param.put("empId", empIdDb);
                param.put("subEmpId", subEmpId);
                param.put("tlApproval", tlApproval);
                System.out.println("param = " + param);
                return param;
            }
        };
        request.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        // One retry is allowed, so a request can wait 30000 ms and then 60000 ms before the error
        // listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. RecyclerView recycles holders
        // only within the same type, so a holder is never reused for a different position.
        return position;
    }
    public class LeaveRequestApprovalAysnc extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(leaveRequestListResponseFromVolly);
                // The approval reply is judged by its "msg" field, not a "status" field. Missing
                // "msg" or malformed JSON leaves status null.
                status = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if(status != null && status.equalsIgnoreCase("Success")){
                // The row is removed by index from the list shared with the fragment.
                // positionGlobal must still be a valid index at this point, or remove throws.
                list.remove(positionGlobal);
                // The whole list is redrawn rather than one item, which also rebinds each click
                // handler with its new position.
                notifyDataSetChanged();
                Toast.makeText(context, "Successfully Saved", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
