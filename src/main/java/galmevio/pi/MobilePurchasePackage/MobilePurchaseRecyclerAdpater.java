/*
 * Shows a list of models with their quantities; tapping a row opens a dialog that fetches that
 * model's IMEI list from the server and shows it with PurchaseDialogPIMRecyclerAdapter. The
 * constructor reads the logged-in user's app, employee and dealer IDs from the local database, and
 * the request sends them along with the model number. Control runs from the row click to
 * notificationDialog, which shows the dialog and stores its RecyclerView, then to
 * purchaseModelVolly, then to PurchaseModelAsync, whose onPostExecute fills that RecyclerView.
 * imeiList and recyclerView1 are adapter fields shared across dialogs, so each new dialog clears
 * and overwrites them.
 */
package galmevio.pi.MobilePurchasePackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobilePurchaseRecyclerAdpater extends RecyclerView.Adapter<MobilePurchaseRecyclerAdpater.MobilePurchaseRecyclerViewHolder> {

    Context context;

    ArrayList<MobilePIMPurchaseQtyListDataObject> modelList;

    /**
     * The list inside the currently open dialog; notificationDialog sets it before the request and
     * PurchaseModelAsync fills it.
     */
    RecyclerView recyclerView1;

    /**
     * IMEI rows of the model last requested; cleared at the start of each request and handed to
     * the dialog's adapter.
     */
    ArrayList<PurchaseDialogIMEIDataObject> imeiList = new ArrayList<PurchaseDialogIMEIDataObject>();

    PurchaseDialogPIMRecyclerAdapter adapter1;

    StaggeredGridLayoutManager layoutManager1;

    Database db = new Database();

    UserTable userTable = new UserTable();

    LoginData loginData = new LoginData();

    LoginDataMapper loginDataMapper = new LoginDataMapper();

    Dialog notificationDialogBox;

    /**
     * Login fields copied in the constructor; they stay null when no UserLogin data exists, and
     * three of them go into the IMEI request.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;

    HostFile hostFile = new HostFile();

    String psr_IMEIUrl;

    ProgressDialog progressDialog;

    String psr_IMEIResponseFromVolly;

    public MobilePurchaseRecyclerAdpater(Context context, ArrayList<MobilePIMPurchaseQtyListDataObject> modelList) {

        this.context = context;

        this.modelList = modelList;

        SSLClass.handleSSLHandshake();

        // Login row "1" is read only when a UserLogin record exists.
        if (db.data_exists("UserLogin")){

            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id ;

            appidParam = loginData.app_id ;

            branchIdParam = loginData.branchid ;

            NDWDCodeParam = loginData.NDWDCode_code ;

            dealeridParam = loginData.dealer_id ;

            System.out.println("XXXX emp id = " + empIdDb);

        }

    }

    @NonNull
    @Override
    public MobilePurchaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.disfis_purchase_recycler_content,parent,false);

        MobilePurchaseRecyclerViewHolder revolution = new MobilePurchaseRecyclerViewHolder(view);

        return revolution;
    }

    @Override
    public void onBindViewHolder(@NonNull MobilePurchaseRecyclerViewHolder holder, int position) {

        try {

            String qty = modelList.get(position).getQty();

            String modelNo = modelList.get(position).getModelNo();

            // The name view is always hidden, so rows show only quantity and model number.
            holder.modelName.setVisibility(View.GONE);

            // A null qty or modelNo throws here, and the catch below absorbs it.
            if (!qty.isEmpty()){

                holder.modelQty.setText(qty);

            }

            if (!modelNo.isEmpty()){

                holder.modelNo.setText(modelNo);

            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The lambda captures the bind-time position and uses that row's model number as the key
        // of the IMEI request.
        holder.modelLayout.setOnClickListener(v -> {

            System.out.println("modelList"+modelList.size());

            System.out.println("modelListposition"+position);

            System.out.println("xxxxxxxxx  Hlo");

            if (position!=-1){

                String modelId = String.valueOf(modelList.get(position).getModelNo());

                System.out.println("xxxxxxxxxmodelId"+modelId);

                notificationDialog(context,modelId);

            }

        });

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public static class MobilePurchaseRecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView modelName, modelQty, modelNo;

        LinearLayout modelLayout;

        public MobilePurchaseRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            modelName = (TextView) itemView.findViewById(R.id.purchase_model_id);

            modelQty = (TextView) itemView.findViewById(R.id.purchase_model_count_id);

            modelNo = (TextView) itemView.findViewById(R.id.purchase_model_no_id);

            modelLayout = (LinearLayout) itemView.findViewById(R.id.purchase_model_layout_id);

        }
    }

    /**
     * Builds and shows a centered, full-width dialog, then starts the request whose response fills
     * its list.
     */
    public void notificationDialog(Context context,String modelId) {
        notificationDialogBox = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.difispurchase_dialog_box, null);


        notificationDialogBox.setContentView(view);
        WindowManager.LayoutParams lp;
        Window window = notificationDialogBox.getWindow();
        lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Only the blur flag is cleared; every other window flag is kept.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);

        Window noti_window = notificationDialogBox.getWindow();
        noti_window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Tapping outside the dialog closes it.
        notificationDialogBox.setCanceledOnTouchOutside(true);
        notificationDialogBox.show();


        // Looked up after setContentView so the view exists. It must be stored before
        // purchaseModelVolly runs, because that request's response fills it.
        recyclerView1=(RecyclerView) notificationDialogBox.findViewById(R.id.purchase_dialog_recycler_view_id);

        purchaseModelVolly(modelId);


    }

    public void purchaseModelVolly(String modelNoparam) {

        // Dismissed by the error callback or by PurchaseModelAsync.onPostExecute.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();

        // Clears the whole shared Volley response cache, not just this URL; the request itself is
        // also marked not to cache below.
        queue.getCache().clear();

        // Emptied before the request so the dialog shows only this model's IMEIs.
        imeiList.clear();

        psr_IMEIUrl = hostFile.listPIMModelIMEI();

        System.out.println("Url "+psr_IMEIUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, psr_IMEIUrl,
                response -> {
                    psr_IMEIResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    new PurchaseModelAsync().execute();
                },
                error -> {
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
        )

        {

            @Override
            protected Map<String, String> getParams() {

                // Form fields for the IMEI lookup: the login IDs, the tapped model number, and
                // sold fixed to "N".
                Map<String, String> params = new HashMap<>();

                params.put("appId", appidParam);

                params.put("empId", empIdDb);

                params.put("dealerId", dealeridParam);

                params.put("modelNumber", modelNoparam);

                params.put("sold", "N");

                System.out.println("param" + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);

        // Each attempt has a 30 second timeout, with default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);

    }

    /**
     * Parses the IMEI response into imeiList off the main thread, then on the main thread attaches
     * the list to the dialog's RecyclerView.
     */
    public class PurchaseModelAsync  extends AsyncTask<Void,Void,Void> {

        String status, modelName, imei1, imei2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try{

                ///get status

                JSONObject jsonObject = new JSONObject(psr_IMEIResponseFromVolly);

                // A non-JSON body or a missing "status" throws, is printed, and leaves status
                // null, so onPostExecute takes the failure branch.
                status = jsonObject.getString("status");

                ////get IMEI list of the model

                if (status.equalsIgnoreCase("Y")){

                    // Only a "Y" status, in any case, reads the listPIMModelIMEI array. Each entry
                    // needs modelName, imei1 and imei2, or getString throws and later entries are
                    // skipped while those already added stay.
                    JSONArray jsonArray1 = jsonObject.getJSONArray("listPIMModelIMEI");

                    for (int x = 0 ; x < jsonArray1.length() ; x++){

                        JSONObject data = jsonArray1.getJSONObject(x);

                        modelName = data.getString("modelName");

                        imei1 = data.getString("imei1");

                        imei2 = data.getString("imei2");


                        // modelName, imei1 and imei2 are task fields overwritten for each entry,
                        // so each object gets the current entry's values.
                        imeiList.add(new PurchaseDialogIMEIDataObject(modelName,imei1,imei2));


                    }

                }


            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            // On "Y" the dialog list gets a single-column vertical staggered grid and a new
            // adapter over imeiList; an empty array still counts as success and shows an empty
            // list.
            if ("Y".equalsIgnoreCase(status)){

                layoutManager1 = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);

                recyclerView1.setLayoutManager(layoutManager1);

                adapter1 = new PurchaseDialogPIMRecyclerAdapter(context,imeiList);

                recyclerView1.setAdapter(adapter1);

            }

            else {

                progressDialog.dismiss();

                // Any other status, including null from a failed parse, shows a generic retry
                // toast and leaves the dialog's list empty.
                Toast.makeText(context,"oops!!.Try again after sometime",Toast.LENGTH_SHORT).show();

            }


        }
    }

}
