/*
 * Binds each pending leave row to a card with accept and decline controls, and sends the team
 * lead's decision. A tap on either control calls leaveRequestApprovalVolly with the row's employee
 * id, serial number, "Y" or "N", and the bound position. The reply is stored in a field and parsed
 * by LeaveRequestApprovalAysnc; a "Success" msg removes that position from the shared list and
 * redraws the list. The position reaches the task through positionGlobal and the reply through
 * leaveRequestListResponseFromVolly. The login values posted in the request body are read once in
 * the constructor.
 */
package galmevio.pi.TLApprovalPackage.LeaveApprovalPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.RequestQueue;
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

public class LeaveApprovalTLAdapter extends RecyclerView.Adapter<LeaveApprovalTLAdapter.LeaveApprovalTLViewHolder>
{

    /**
     * Filled in the constructor from the login record; empIdDb and appidParam go into the approval
     * request, and leaveRequestListResponseFromVolly carries the reply to the task.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam,leaveRequestListUrl, leaveRequestListResponseFromVolly,empname;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    ProgressDialog progressDialog;

    Context context;
    /**
     * The fragment's own list object, so a removal here also changes the fragment's data.
     */
    ArrayList<LeaveApprovalTLDataObject> list;
    /**
     * Set at the start of each request and read when its reply is handled; each new tap overwrites
     * it with that row's position.
     */
    int positionGlobal;

    public LeaveApprovalTLAdapter(Context context, ArrayList<LeaveApprovalTLDataObject> list)
    {
        this.context = context;
        this.list = list;


        // Without a login row the fields stay null, and empId and appId are posted as null.
        boolean checkBoolean = db.data_exists("UserLogin");
        if (checkBoolean == true)
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;

            System.out.println("XXXX emp id = "+empIdDb);
        }

    }


    @Override
    public LeaveApprovalTLViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.leave_approval_tl_recycler_content, parent, false);

        final LeaveApprovalTLViewHolder myViewHolder = new LeaveApprovalTLViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveApprovalTLViewHolder holder, int position) {

        // Seven fields are read for each bind; the remark is carried in the row object but not
        // shown.
        String empnameText = list.get(position).getEmpname();
        String mobileText = list.get(position).getMobile();
        String addressText = list.get(position).getAddress();
        String fromdateText = list.get(position).getFromdate();
        String todateText = list.get(position).getTodate();
        String empidText = list.get(position).getEmpid();
        String srNoText = list.get(position).getSrNo();

        // Shown as "name (id) " with a trailing space.
        holder.empnameTextview.setText(empnameText+" ("+empidText+") ");
        holder.mobileTextview.setText(mobileText);
        holder.shopadrress.setText(addressText);
        holder.leaveFromdate.setText("Leave from : "+fromdateText);
        holder.leaveTodate.setText("Leave to : "+todateText);



        // The lambdas capture the id, serial number and position at bind time. After a removal,
        // notifyDataSetChanged rebinds the rows, so later rows get listeners with their shifted
        // positions.
        holder.acceptButton.setOnClickListener(v -> {

            leaveRequestApprovalVolly(empidText,srNoText,"Y",position);

        });


        holder.declineButton.setOnClickListener(v -> {

            leaveRequestApprovalVolly(empidText,srNoText,"N",position);

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Using the position as the view type gives each index its own type, so a holder is reused
        // only for the same index. onCreateViewHolder ignores the type and inflates the same
        // layout.
        return position;
    }

    public static class LeaveApprovalTLViewHolder extends RecyclerView.ViewHolder
    {
            /**
             * The accept and decline controls are TextViews with click listeners.
             */
            TextView empnameTextview,mobileTextview,shopadrress,leaveFromdate,
                    leaveTodate,acceptButton,declineButton;


        public LeaveApprovalTLViewHolder(@NonNull View itemView) {
            super(itemView);

            empnameTextview = itemView.findViewById(R.id.leave_approval_tl_recycler_name_textview);
            mobileTextview = itemView.findViewById(R.id.leave_approval_tl_recycler_mobile_textview);
            shopadrress = itemView.findViewById(R.id.leave_approval_tl_recycler_address_textview);
            leaveFromdate = itemView.findViewById(R.id.leave_approval_tl_recycler_leave_fromdate_textview);
            leaveTodate = itemView.findViewById(R.id.leave_approval_tl_recycler_leave_todate_textview);
            acceptButton = itemView.findViewById(R.id.leave_approval_tl_recycler_accept_textview);
            declineButton = itemView.findViewById(R.id.leave_approval_tl_recycler_decline_textview);

        }
    }



    //  Leave TL Approval Request Volley Api
    public void leaveRequestApprovalVolly(final String subEmpId,final String srNo, final String tlApproval,int position)
    {
        //wipe data
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        // One queue per call, stopped in whichever callback runs.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.getCache().clear();

        // Recorded before the request is queued so the task knows which row to drop on success.
        positionGlobal = position;

        leaveRequestListUrl = hostFile.tlLeaveApproval();
        System.out.println("Url "+leaveRequestListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestListUrl,
                response ->
                {
                    queue.stop();
                    leaveRequestListResponseFromVolly = response.toString();

                    System.out.println("XXX response = "+leaveRequestListResponseFromVolly);

                    new LeaveRequestApprovalAysnc().execute();

                },
                error ->
                {
                    // Errors are logged and a message is shown; the row stays in the list.
                    queue.stop();
                    progressDialog.dismiss();
                    Toast.makeText(context, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
                    // Every branch only prints the stack trace; an error of another type is not
                    // printed.
                    if(error instanceof TimeoutError)
                    {
                        error.printStackTrace();
                    }
                    else if(error instanceof NoConnectionError)
                    {
                        error.printStackTrace();
                    }
                    else if(error instanceof AuthFailureError)
                    {
                        error.printStackTrace();
                    }
                    else if(error instanceof ServerError)
                    {
                        error.printStackTrace();
                    }
                    else if(error instanceof NetworkError)
                    {
                        error.printStackTrace();
                    }
                    else if(error instanceof ParseError)
                    {
                        error.printStackTrace();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                params.put("empId",             empIdDb);
                params.put("srno",             srNo);
                params.put("subEmpId",             subEmpId);
                params.put("tlApproval",             tlApproval);
                params.put("appId",             appidParam);

                System.out.println("param = "+params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // Same timing as the list fetch: a 30000 ms first attempt and one retry at 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES ,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }



    public class LeaveRequestApprovalAysnc extends AsyncTask<Void, Void, Void>
    {

       /**
        * Stays null when the reply cannot be parsed, which leads to the failure toast.
        */
       String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                JSONObject object =new JSONObject(leaveRequestListResponseFromVolly);
                // The approval reply is judged by its "msg" value, not by a "status" key.
                status =object.getString("msg");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            // A case-insensitive match on "Success"; a null status is false here.
            if ("Success".equalsIgnoreCase(status))
            {
                // remove(int) shifts the later rows up. For example, in a three-row list,
                // accepting row 1 removes it, the old row 2 becomes row 1, and the size is 2;
                // notifyDataSetChanged then rebinds them all.
                list.remove(positionGlobal);

                notifyDataSetChanged();

                Toast.makeText(context, "Successfully Saved", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }

}
