/*
 * Binds a list of pending PJP entries to recycled rows of the hot_lead_recycler_content layout,
 * and lets the user mark an entry done on the server. The constructor loads the employee id from
 * the stored login record. onBindViewHolder fills each row, sets its visibility and colour from
 * the follow-up date and then the type, and wires the call, details, DSR and done controls.
 * Tapping done calls pjpPendingDoneVolly, which saves the row position in positionGlobal, posts
 * the form and stores the raw reply. PJPPendingDoneAsync then parses that reply off the main
 * thread and, when msg is "Success", removes that position from the list and refreshes the
 * adapter.
 */
package galmevio.pi.AvcCam.PJP;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import galmevio.pi.AvcCam.DSR;
import galmevio.pi.AvcCam.DialogEditMap;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

public class PJPPendingRecyclerView extends RecyclerView.Adapter<PJPPendingRecyclerView.PjpPendingRecyclerViewHolder>{
    Context context;
    /**
     * The caller's list object is kept by reference, so a removal after a successful done request
     * also changes the caller's list.
     */
    ArrayList<PJPPendingDataObject>  arrayList;
    public static final int MULTIPLE_PERMISSIONS = 99;
    DialogEditMap dialogEditMap = new DialogEditMap();
    /**
     * Set only when a UserLogin record exists, and null otherwise; of these, only empIdDb is sent
     * in a request.
     */
    String empIdDb , appidParam ,branchIdParam ,NDWDCodeParam ,dealeridParam;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Shown for each done request and dismissed either in the Volley error listener or in
     * PJPPendingDoneAsync.onPostExecute.
     */
    ProgressDialog progressDialog;
    String dsrSaveUrl ;
    /**
     * Hands the raw Volley reply from the success listener to PJPPendingDoneAsync, which parses it
     * in doInBackground.
     */
    String dsrSaveresponseFromVolly ;
    /**
     * Position of the most recent done request; onPostExecute removes this index when the reply is
     * "Success".
     */
    int positionGlobal ;
    /**
     * Created on the first done request and reused for later ones.
     */
    private RequestQueue requestQueue;


    public PJPPendingRecyclerView(Context context, ArrayList<PJPPendingDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        SSLClass.handleSSLHandshake();
    }

    @NonNull
    @Override
    public PjpPendingRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hot_lead_recycler_content, parent, false);
        return new PjpPendingRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PjpPendingRecyclerViewHolder holder, int i) {

        holder.itemView.setTag(arrayList.get(i));

        // If a field is null, replaceAll or isEmpty throws here; the exception is printed and the
        // rest of the text binding is skipped, but the listeners set after this block are still
        // attached.
        try {

            // Dashes become slashes so the date can match the dd/MM/yyyy text used for today; for
            // example dd-MM-yyyy becomes dd/MM/yyyy.
            final String followDate = arrayList.get(i).getFollowUp().replaceAll("-", "/");
            final String address = arrayList.get(i).getCustAddress();
            final String mobileNumber = arrayList.get(i).getCustContact();
            final String mobode = arrayList.get(i).getModelNo();
            final String customerName = arrayList.get(i).getCustName();
            final String status = arrayList.get(i).getType();

            // The done icon is made visible on every bound row.
            holder.pendingDoneImagview.setVisibility(View.VISIBLE);

            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            holder.callText.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNumber));
                context.startActivity(intent);
            });

            if (!followDate.isEmpty()) {
                holder.followdateTextview.setText(followDate);

                String dateToday = FragPJPPending.getCalculatedDate("dd/MM/yyyy",0);
                // The dates are compared as text, so a follow-up date in any other format never
                // counts as today.
                if(followDate.equalsIgnoreCase(dateToday))
                {
                    holder.recyclerLayout.setVisibility(View.VISIBLE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.out_office_color));
                }
                else{
                    holder.recyclerLayout.setVisibility(View.GONE);
                }
            }

            if (!address.isEmpty())
                holder.adressTextview.setText(address);

            if (!mobode.isEmpty())
                holder.modelnoTextview.setText("Model : " + mobode);

            if (!mobileNumber.isEmpty())
                holder.contactTextview.setText(mobileNumber);

            if (!customerName.isEmpty())
                holder.nameTextview.setText(customerName);


            // This check runs after the date check and overrides its visibility when the type is
            // one of three values. For example, a follow-up date of today gives VISIBLE, and a
            // type of "Done" then turns it GONE; "Pending" with an older date ends VISIBLE. Any
            // other type keeps the date-based result.
            if (!status.isEmpty()) {
                holder.statusTextview.setText(status);

                if(status.equalsIgnoreCase("Today"))
                {
                    holder.recyclerLayout.setVisibility(View.GONE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.out_office_color));

                }
                else if(status.equalsIgnoreCase("Pending"))
                {
                    holder.recyclerLayout.setVisibility(View.VISIBLE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.weekend_color));
                }else if(status.equalsIgnoreCase("Done"))
                {
                    holder.recyclerLayout.setVisibility(View.GONE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.leave_color));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This parse is outside the try, so custId must be decimal integer text; otherwise a
        // NumberFormatException escapes onBindViewHolder.
        holder.detailsofLead.setId(Integer.parseInt(arrayList.get(i).getCustId()));

        // Done Job
        holder.pendingDoneImagview.setOnClickListener(v -> {

            // Passes the bind-time position together with the row's custId and srNo.
            pjpPendingDoneVolly(i,arrayList.get(i).getCustId(), arrayList.get(i).getSrNo());
        });


        holder.detailsofLead.setOnClickListener(v -> {

            final String customerNameIntent = arrayList.get(i).getCustName();
            final String addressIntent = arrayList.get(i).getCustAddress();
            final String mobileNumberIntent = arrayList.get(i).getCustContact();
            final String followDateIntent = arrayList.get(i).getFollowUp();
            final String modelIntent = arrayList.get(i).getModelNo();
            final String statusIntent = arrayList.get(i).getType();

            // Reading the id back turns custId into its integer form: "0042" is stored as 42 and
            // sent as "42".
            int customerId = holder.detailsofLead.getId();
            // Street, city, state and pincode are joined with commas for the map dialog.
            String fullAddress = addressIntent+","
                    +arrayList.get(i).getCity()+","
                    +arrayList.get(i).getState()+","
                    +arrayList.get(i).getPincode();
            String idC = String.valueOf(customerId);

            dialogEditMap.dialogsEditMap(context, "Pending PJP", customerNameIntent,
                    fullAddress, mobileNumberIntent,
                    followDateIntent, modelIntent,
                    statusIntent, idC);
        });

        // The DSR button also carries the parsed customer id, which its click handler reads back
        // as text.
        holder.goTodsr.setId(Integer.parseInt(arrayList.get(i).getCustId()));
        holder.goTodsr.setOnClickListener(v -> {

            final String customerName = arrayList.get(i).getCustName();
            final String address = arrayList.get(i).getCustAddress();
            final String mobileNumber = arrayList.get(i).getCustContact();
            final String mobileModel = arrayList.get(i).getModelNo();
            String idC = String.valueOf(holder.goTodsr.getId());

            // Opens DSR with the customer id, name, address, model and mobile as string extras.
            Intent intent = new Intent(context, DSR.class);
            intent.putExtra("custId", idC);
            intent.putExtra("name", customerName);
            intent.putExtra("address", address);
            intent.putExtra("modelNo", mobileModel);
            intent.putExtra("mobile", mobileNumber);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each row's views once so that rebinding does not repeat findViewById.
     */
    public static class PjpPendingRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextview, adressTextview, contactTextview, modelnoTextview, followdateTextview, statusTextview
                , goTodsr;
        LinearLayout recyclerLayout,detailsofLead , callText ;
        ImageView pendingDoneImagview ;

        public PjpPendingRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerLayout = itemView.findViewById(R.id.recycler_main_layout_hot1);
            nameTextview = itemView.findViewById(R.id.customer_name_id);
            modelnoTextview = itemView.findViewById(R.id.intrest_model);
            adressTextview = itemView.findViewById(R.id.cus_address_id);
            followdateTextview = itemView.findViewById(R.id.followup_id);
            contactTextview = itemView.findViewById(R.id.contact_id);
            detailsofLead = itemView.findViewById(R.id.detail_of_lead);
            statusTextview = itemView.findViewById(R.id.status_id);
            callText = itemView.findViewById(R.id.call_textview);
            goTodsr = itemView.findViewById(R.id.dsr_id);

            pendingDoneImagview = itemView.findViewById(R.id.pjp_pending_done_imageview);
        }
    }

    public void pjpPendingDoneVolly(int position, String custID, String srNo)
    {
        // Shows a modal progress dialog until the request fails or the reply has been handled.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        // Clearing the cache, together with setShouldCache(false) below, means each reply comes
        // from the network.
        requestQueue.getCache().clear();

        // Recorded here because the reply is handled later, in PJPPendingDoneAsync.
        positionGlobal=position;
        dsrSaveUrl =  hostFile.pjpPendingDoneUrl();

        System.out.println("Url " + dsrSaveUrl);

        // Volley runs this listener on the main thread; it only stores the reply and starts the
        // parsing task.
        StringRequest sr = new StringRequest(Request.Method.POST, dsrSaveUrl, response -> {

            dsrSaveresponseFromVolly = response;

            System.out.println("XXX response onduty= " + response);
            new PJPPendingDoneAsync().execute();

        }, error -> {
            // The dialog is dismissed first, so it also closes for error types that get no toast.
            progressDialog.dismiss();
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

            // Volley calls this to build the form body; isDone is always sent as "Y".
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();

                params.put("empId", empIdDb);
                params.put("srno", srNo);
                params.put("custId", custID);
                params.put("isDone", "Y");

                System.out.println("param = " + params);

                return params;
            }
        };

        sr.setShouldCache(false);
        // Sets a 30000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr);
    }

    /**
     * Declared as an inner (non-static) class so that it can read the stored reply, positionGlobal
     * and arrayList, and refresh the adapter.
     */
    public class PJPPendingDoneAsync extends AsyncTask<Void, Void, Void> {


        /**
         * Stays null when parsing fails; failed is set only when an exception is caught.
         */
        String status ;
        boolean failed ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Throws on a reply that is not JSON or has no "msg" key, which leads to the
                // failed branch.
                JSONObject object = new JSONObject(dsrSaveresponseFromVolly);
                status = object.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            // Putting the literal first means a null status compares as false instead of throwing.
            if("Success".equalsIgnoreCase(status))
            {
                // Removes the saved position, then refreshes every row so that the bind-time
                // positions match the shortened list.
                arrayList.remove(positionGlobal);
                PJPPendingRecyclerView.this.notifyDataSetChanged();

                Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
            }else if (failed) {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }else {
                // Reached when the reply parsed but msg was something other than "Success".
                Toast.makeText(context, "No any pending PJP found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
