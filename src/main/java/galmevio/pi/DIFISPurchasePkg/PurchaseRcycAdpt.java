/*
 * Shows purchase models as RecyclerView rows and, when a row is tapped, opens a dialog listing
 * that model's serial numbers fetched from the server. A tap calls notificationDialog, which shows
 * the dialog and calls purchaseModelVolly. That method posts the login values and model number,
 * and on success hands the response string through a field to PurchaseModelAsync. The task parses
 * it into serialNoList on a background thread, then on the UI thread attaches a DRecyclerAdpt over
 * that list to the dialog's RecyclerView. The dialogs, response and list are fields, so each
 * lookup overwrites the previous one's state.
 */
package galmevio.pi.DIFISPurchasePkg;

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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DIFISPurchasePkg.PurchaseDialogPkg.DListDataObject;
import galmevio.pi.DIFISPurchasePkg.PurchaseDialogPkg.DRecyclerAdpt;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseRcycAdpt extends RecyclerView.Adapter<PurchaseRcycAdpt.RcycViewHolder>
{
    Context context;
    /**
     * Shared across every tap: it is cleared at the start of each lookup, filled by
     * PurchaseModelAsync and passed by reference to the dialog's DRecyclerAdpt.
     */
    ArrayList<DListDataObject> serialNoList = new ArrayList<>();
    ArrayList<PurchaseListDataObj> modelList;
    ProgressDialog progressDialog;
    Database db = new Database();
    UserTable userTable= new UserTable();
    LoginData loginData= new LoginData();
    LoginDataMapper loginDataMapper= new LoginDataMapper();
    HostFile hostFile= new HostFile();
    /**
     * psr_serialNoResponseFromVolly carries the raw response from the Volley success callback to
     * PurchaseModelAsync, which reads it after execute() is called.
     */
    String psr_serialNoUrl,psr_serialNoResponseFromVolly;
    /**
     * Filled in the constructor from the stored login record and sent as request parameters; they
     * stay null when no UserLogin record exists.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;
    RecyclerView recyclerView1;
    StaggeredGridLayoutManager layoutManager1;
    DRecyclerAdpt adapter1;
    Dialog notificationDialogBox;

    public PurchaseRcycAdpt(Context context, ArrayList<PurchaseListDataObj> modelList)
    {
        this.context = context;
        this.modelList= modelList;
        SSLClass.handleSSLHandshake();

        if (db.data_exists("UserLogin"))
        {
            loginData= loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;

            System.out.println("XXXX emp id = "+ empIdDb);
        }
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View listItem = inflater.inflate(R.layout.disfis_purchase_recycler_content, parent, false);
        RcycViewHolder viewHolder = new RcycViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, int position)
    {
        // A null name, quantity or number would throw on isEmpty. The catch prints it and binding
        // goes on, so the click listener below is still attached.
        try
        {
            String modelName= modelList.get(position).getModelName();
            String qty = modelList.get(position).getQty();
            String modelNo = modelList.get(position).getModelNo();
            // Each field is set in both branches, so a recycled row drops the text of the model it
            // showed before.
            if (!modelName.isEmpty())
            {
                holder.modelName.setText(modelName);
            }
            else
            {
                holder.modelName.setText("");
            }
            if (!qty.isEmpty())
            {
                holder.modelQty.setText(qty);
            }
            else
            {
                holder.modelQty.setText("");
            }
            if (!modelNo.isEmpty()) {
                holder.modelNo.setText(modelNo);
            } else {
                holder.modelNo.setText("");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

       // The listener captures this bind's position, so a tap reads the model number of the entry
       // this row was last bound to and opens the dialog for it.
       holder.modelLayout.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
               System.out.println("modelList"+modelList.size());
               System.out.println("modelListposition"+position);
               System.out.println("xxxxxxxxx  Hlo");
                if (position!= RecyclerView.NO_POSITION)
                {
                    // String.valueOf turns a null model number into the text "null" instead of
                    // throwing.
                    String modelId = String.valueOf(modelList.get(position).getModelNo());
                    System.out.println("xxxxxxxxxmodelId"+modelId);
                    notificationDialog(context,modelId);
                }
           }
       });


    }

    @Override
    public int getItemCount()
    {
        return modelList.size();
    }

    public static class RcycViewHolder extends RecyclerView.ViewHolder
    {
        TextView modelName,modelQty,modelNo;
        LinearLayout modelLayout;

        public RcycViewHolder(View itemView)
        {
            super(itemView);
            modelName = itemView.findViewById(R.id.purchase_model_id);
            modelQty = itemView.findViewById(R.id.purchase_model_count_id);
            modelNo = itemView.findViewById(R.id.purchase_model_no_id);
            modelLayout = itemView.findViewById(R.id.purchase_model_layout_id);
        }
    }

    /**
     * Builds a new dialog on every call and keeps it in notificationDialogBox, so only the most
     * recent one stays referenced.
     */
    public void notificationDialog(Context context,String modelId)
    {
        notificationDialogBox = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.difispurchase_dialog_box, null);

        notificationDialogBox.setContentView(customView);
        Window window = notificationDialogBox.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.CENTER;
        // Clearing FLAG_BLUR_BEHIND stops the window behind from being blurred. The next layout
        // call then spans the screen width and wraps the content height.
        windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttributes);
        notificationDialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        notificationDialogBox.setCanceledOnTouchOutside(true);
        notificationDialogBox.show();

        // The dialog's RecyclerView is looked up after setContentView and show, and only then is
        // the request started, because PurchaseModelAsync later sets its adapter through
        // recyclerView1.
        recyclerView1 = notificationDialogBox.findViewById(R.id.purchase_dialog_recycler_view_id);
        purchaseModelVolly(modelId);

    }


    public void purchaseModelVolly(String modelNoparam)
    {
        // Dismissed either in the error callback or in onPostExecute, so it stays up for the whole
        // request and parse.
        progressDialog = ProgressDialog.show(context,"","Please Wait...");

        // A new queue is made per lookup and stopped in either callback. Its cache is cleared and
        // the request is set not to cache, so each tap fetches fresh data.
        RequestQueue MyRequestQueue = Volley.newRequestQueue(context);
        MyRequestQueue.getCache().clear();
        // Clearing here also empties the list that the previous dialog's adapter still holds by
        // reference.
        serialNoList.clear();
        psr_serialNoUrl= hostFile.psr_listModelwiseSerialnoStock();
        System.out.println("Url " +psr_serialNoUrl);

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, psr_serialNoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                psr_serialNoResponseFromVolly = response;
                System.out.println("XXX response = "+ psr_serialNoResponseFromVolly);
                // Parsing runs off the UI thread. The response field must be set before execute()
                // because the task reads it there.
                new PurchaseModelAsync().execute();
                MyRequestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                MyRequestQueue.stop();
                // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it
                // must be tested first to get its own message. Any other VolleyError type only
                // dismisses the progress dialog, with no toast.
                if (error instanceof ServerError)
                {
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
                    Toast.makeText(context, "Network error",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        })
        {
            @Override
            protected Map<String,String> getParams()
            {
                // Sent as form fields of the POST body. sold is fixed to N, and modelNo is the
                // number of the tapped row.
                Map<String,String> param = new HashMap<String,String>();
                param.put("appId",appidParam);
                param.put("empId",empIdDb);
                param.put("NDWDCode",NDWDCodeParam);
                param.put("modelNo",modelNoparam);
                param.put("sold","N");


                System.out.println("param"+param);
                return param;

            }
        };
        MyStringRequest.setShouldCache(false);
        // Each attempt waits up to 30000 ms and is retried once, with Volley's default backoff
        // multiplier growing the timeout for the retry.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyRequestQueue.add(MyStringRequest);
    }

    public class PurchaseModelAsync extends AsyncTask<Void,Void,Void>
    {
        String status,modelName,serialNo,modelNo;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try {
                // Expects an object with a status string and, when status is Y, an array
                // listModelwiseSerialnoStock whose items each give modelName, serialNo and
                // modelNo. Any missing key or bad JSON jumps to the catch, leaving the entries
                // added so far in the list.
                JSONObject jobj=new JSONObject(psr_serialNoResponseFromVolly);
                status= jobj.getString("status");
                if (status.equalsIgnoreCase("Y"))
                {
                    JSONArray jsonArray = jobj.getJSONArray("listModelwiseSerialnoStock");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        modelName = jsonObject.getString("modelName");
                        serialNo = jsonObject.getString("serialNo");
                        modelNo = jsonObject.getString("modelNo");


                        // serialNoList is written here on the background thread and read only
                        // after onPostExecute attaches the adapter.
                        serialNoList.add(new DListDataObject(modelName,serialNo,modelNo));
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status))
            {

                // A staggered grid with one vertical span lays the serial rows out as a plain
                // vertical list. A Y status with an empty array shows an empty list.
                layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView1.setLayoutManager(layoutManager1);
                adapter1 = new DRecyclerAdpt(context, serialNoList);
                recyclerView1.setAdapter(adapter1);

            }
            else
                {
                    progressDialog.dismiss();
                Toast.makeText(context,"oops!!.Try again after sometime",Toast.LENGTH_SHORT).show();

            }
        }
    }
}
