/*
 * Binds a list of open service issue records into RecyclerView rows and lets the user close one
 * through a dialog that posts the choice to a server. Each row's edit icon opens closeIssueDialog
 * with that row's issue id. The dialog's spinner offers a hint entry and "Close", and its save
 * label passes the chosen status to closeIssueVolly. The Volley POST stores the raw reply in a
 * shared field, and CloseIssueAsync reads its "msg" value off the main thread. It then dismisses
 * the shared progress dialog and, on "Success", finishes the hosting activity.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowServiceIssue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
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
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

/**
 * State below closeDialog is shared by all rows: each closeIssueDialog call replaces the dialog,
 * spinner and save view, and each request replaces progressDialog and closeResponseFromVolly.
 */
public class OpenSerIssueRcycAdpt extends RecyclerView.Adapter<OpenSerIssueRcycAdpt.RcycViewHolder> {
    Context context;
    /**
     * The caller's list is kept by reference, so getItemCount and binding reflect whatever the
     * caller later puts into it.
     */
    ArrayList<OpenServiceIssueDataModel> arrayList;
    ProgressDialog progressDialog;
    Dialog closeDialog;
    TextView saveTextview;
    Spinner close_issue_Spinner;
    /**
     * Backing list for the close spinner; it is cleared and refilled every time the dialog opens,
     * so entries never pile up across openings.
     */
    ArrayList<String> issueStatusArrayList=new ArrayList<>();
    String closeUrl,closeResponseFromVolly;
    HostFile hostFile=new HostFile();
    /**
     * These stay null unless the constructor's login check passes, and getParams sends them as
     * they are.
     */
    String empIdDb,appidParam,branchIdParam;
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    public OpenSerIssueRcycAdpt(Context context, ArrayList<OpenServiceIssueDataModel> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
        SSLClass.handleSSLHandshake();
        // Only when the UserLogin check passes is the login record with id "1" loaded; its user id
        // and app id become the empId and appId form fields of the close request.
        if (db.data_exists("UserLogin"))
        {
            loginData =loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        SSLClass.handleSSLHandshake();
    }


    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
       // still lets the row's layout params resolve against it.
       View view= LayoutInflater.from(context).inflate(R.layout.service_issue_description_recycler_content,parent,false);
       RcycViewHolder rcycViewHolder=new RcycViewHolder(view);
       return rcycViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, int position) {
        // Any exception while reading the item or setting texts is printed and swallowed, so a
        // recycled holder may keep text from its previous item.
        try
        {
            String invoiceNo=arrayList.get(position).getInvoiceNo();
            String issueDate=arrayList.get(position).getIssueDate();
            String description=arrayList.get(position).getDescription();
            String modelNumber=arrayList.get(position).getModelNumber();
            String category=arrayList.get(position).getProductCategory();
            String issueStatus=arrayList.get(position).getIssueStatus();
            // The id is copied into a local so the click lambda captures this item's id, not a
            // position that can change after the holder is recycled.
            String issueid=arrayList.get(position).getIssueid();
            holder.invoiceNo.setText(invoiceNo);
            holder.issueDate.setText("Issue Date : "+issueDate);
            holder.issueDescription.setText("Issue : "+description);
            holder.modelNo.setText("Model No :"+modelNumber);
            holder.category.setText("Category : "+category);
            holder.issuestatus.setText(issueStatus);

            // The listener is replaced on every bind, so a reused holder opens the dialog for its
            // current item.
            holder.issueEditImageview.setOnClickListener(v -> closeIssueDialog(issueid));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches each row's views once per inflation so binding avoids repeated findViewById lookups.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout mainLayout;
        TextView invoiceNo,issueDate,issueDescription,category,modelNo,issuestatus;
        ImageView issueEditImageview;
        public RcycViewHolder(@NonNull View itemView) {
            super(itemView);
           mainLayout=itemView.findViewById(R.id.show_service_issue_status_main_layout);
           invoiceNo=itemView.findViewById(R.id.show_service_issue_status_invoice_textview);
           issueDate=itemView.findViewById(R.id.show_service_issue_status_issue_date_textview);
           issueDescription=itemView.findViewById(R.id.show_service_issue_status_issue_description);
           modelNo=itemView.findViewById(R.id.show_service_issue_status_model_no_textview);
           category=itemView.findViewById(R.id.show_service_issue_status_category_textview);
           issuestatus=itemView.findViewById(R.id.show_service_issue_status_status_textview);
           issueEditImageview=itemView.findViewById(R.id.show_service_issue_status_edit_imageview);
        }
    }

    public void closeIssueDialog(String issueId)
    {
        // A new Dialog is built on every call; the view lookups further down work only because
        // setContentView runs first.
        closeDialog=new Dialog(context);
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view=layoutInflater.inflate(R.layout.service_issue_status_close_dialog,null);
        closeDialog.setContentView(view);
        final Window window=closeDialog.getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.CENTER;
        // Clears the blur-behind flag and centres the window; the next calls make it full width
        // and as tall as its content.
        layoutParams.flags&=~ WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        closeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog don't dismiss it.
        closeDialog.setCanceledOnTouchOutside(false);
        closeDialog.show();
        close_issue_Spinner=closeDialog.findViewById(R.id.service_issue_status_close_dialog_spinner);
        saveTextview=closeDialog.findViewById(R.id.service_issue_status_close_dialog_save_textview);

        // Index 0 is the hint "Please Select" and index 1 is "Close"; the adapter overrides below
        // depend on this order.
        issueStatusArrayList.clear();
        issueStatusArrayList.add("Please Select");
        issueStatusArrayList.add("Close");

        ArrayAdapter issueStatusAdapter=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,issueStatusArrayList){
            @Override
            public boolean isEnabled(int position) {
                // Position 0 is disabled in the dropdown, but the spinner still starts on it, so
                // the save handler must reject it as well.
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // Colours from the first if/else are overwritten by the second block, so the
                // second decides the final look.
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                if (position == 0) {
                    // First item is used as the hint
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                }

                // With nothing chosen yet the selection is 0, so the hint row turns green with
                // white text; after choosing Close, row 1 is green and row 0 is grey on white.
                if (position == close_issue_Spinner.getSelectedItemPosition()) {
                    mView.setBackgroundColor(context.getResources().getColor(R.color.green_save)); // Set the background color for selected item
                    mTextView.setTextColor(Color.WHITE);
                } else if (position == 0) {
                    mView.setBackgroundColor(Color.WHITE); // Change the background color of the first item (hint)
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mView.setBackgroundColor(Color.WHITE); // Set a different background color for non-selected items
                    mTextView.setTextColor(Color.BLACK);
                }

                return mView;
            }

            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Closed spinner face: 14sp, centred, in the same muted colour for both the hint
                // and "Close".
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextSize(14);
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                return mView;

            }
        };
        close_issue_Spinner.setAdapter(issueStatusAdapter);
        saveTextview.setOnClickListener(v -> {

            // A fresh dialog shows the hint, so pressing save without a choice only shows this
            // toast and sends nothing.
            if(close_issue_Spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Please Select"))
            {
                Toast.makeText(context, "Please select status", Toast.LENGTH_SHORT).show();
            }
            else
            {
                closeIssueVolly(issueId,close_issue_Spinner.getSelectedItem().toString().trim());
            }
        });

    }

    public void closeIssueVolly(String issue_id, String issueStatus) {
        // The progress dialog is dismissed on the error path or in CloseIssueAsync.onPostExecute.
        progressDialog=ProgressDialog.show(context,"","Please Wait...");
        // A new queue is created for each request and stopped in both listeners; clearing the
        // cache and disabling caching keeps this POST from being answered from Volley's cache.
        RequestQueue requestQueue= Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        closeUrl=hostFile.closeIssueUrl();
        System.out.println("Url "+closeUrl);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, closeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                // The reply is kept in a field because CloseIssueAsync takes no arguments and
                // reads it from there.
                closeResponseFromVolly=response;
                System.out.println("XXX response = "+response);
                CloseIssueAsync closeIssueAsync=new CloseIssueAsync();
                closeIssueAsync.execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // All known error types only print their stack trace, so every failure gives the
                // same toast; an unlisted type prints nothing.
                requestQueue.stop();
                progressDialog.dismiss();
                Toast.makeText(context, "oops!!! Something is wrong. Please try again later", Toast.LENGTH_SHORT).show();
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                }
                else if (error instanceof NoConnectionError)
                {
                    error.printStackTrace();
                }
                else if (error instanceof AuthFailureError)
                {
                    error.printStackTrace();
                }
                else if (error instanceof ServerError)
                {
                    error.printStackTrace();
                }
                else if (error instanceof NetworkError)
                {
                    error.printStackTrace();
                }
                else if (error instanceof ParseError)
                {
                    error.printStackTrace();
                }
            }
        })

        {
            // Form parameters of the close request
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the body and form-encodes the map; issueStatus
                // carries the spinner text, here "Close".
                Map<String, String> params = new HashMap<String, String>();
                params.put("issueId",issue_id);
                params.put("issueStatus",issueStatus);
                params.put("appId",appidParam);
                params.put("empId",empIdDb);
                System.out.println("param= "+params);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Inner, non-static class so it can read closeResponseFromVolly, progressDialog and context
     * from the adapter.
     */
    public class CloseIssueAsync extends AsyncTask<Void,Void,Void>
    {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // A reply that is not JSON or lacks "msg" leaves status null, which then fails the
                // "Success" check below.
                JSONObject jsonObject=new JSONObject(closeResponseFromVolly);
                status=jsonObject.getString("msg");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();

            // Calling equalsIgnoreCase on the literal is null-safe, and "success" or "SUCCESS"
            // also count as a match.
            if ("Success".equalsIgnoreCase(status))
            {
                // The cast requires the adapter to be built with an Activity context; otherwise a
                // ClassCastException is thrown here.
                Activity activity=(Activity)context;
                activity.finish();
                System.out.println("Success");
                Toast.makeText(context, "Issue successfully changed", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, "oops!!! Something is wrong. Please try again later", Toast.LENGTH_SHORT).show();

                System.out.println("Fail");
            }
        }
    }
}
