/*
 * Lists open stock issues and lets the user close one through a dialog that posts to the server.
 * Each row is bound from an OpenStockIssueDataModel. Tapping a row's edit icon calls
 * closeIssueDialog with that item's issueId, and the dialog's save button calls closeIssueVolly.
 * The Volley response then passes through the closeResponseFromVolly field to CloseIssueAsync,
 * which parses it and, on success, dismisses the dialog and finishes the hosting Activity. The
 * login values read in the constructor and the closeDialog and progressDialog fields are shared
 * across these steps, so a later dialog or request replaces what an earlier one stored.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage.ShowStockIssue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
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
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

public class OpStIssueRcycAdpt extends RecyclerView.Adapter<OpStIssueRcycAdpt.RcycViewHolder> {
    Context context;
    ArrayList<OpenStockIssueDataModel>arrayList;
    /**
     * Spinner choices, refilled on each closeIssueDialog call; index 0 is a hint that the spinner
     * adapter disables.
     */
    ArrayList<String> issueStatusArrayList=new ArrayList<>();
    Dialog closeDialog;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    Spinner close_issue_Spinner;
    TextView saveTextview;
    /**
     * closeResponseFromVolly carries the raw response body from the Volley callback to
     * CloseIssueAsync, which reads it in the background.
     */
    String closeUrl,closeResponseFromVolly;
    ProgressDialog progressDialog;

    /**
     * empIdDb, appidParam and branchIdParam stay null unless the constructor finds a UserLogin
     * record; closeIssueVolly sends the first two as request parameters.
     */
    String empIdDb;

    HostFile hostFile=new HostFile();

    String appidParam;
    String branchIdParam;

    public OpStIssueRcycAdpt(Context context, ArrayList<OpenStockIssueDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        SSLClass.handleSSLHandshake();

        // Login values are loaded once per adapter from getInfo("1"), so a login that changes
        // after construction is not seen by this adapter's requests.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id ;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    @NonNull
    @Override
    public OpStIssueRcycAdpt.RcycViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater= LayoutInflater.from(context);
        return new OpStIssueRcycAdpt.RcycViewHolder(inflater.inflate(R.layout.stock_issue_description_recycler_content,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull OpStIssueRcycAdpt.RcycViewHolder holder, final int i) {
        try {
            String onDate=this.arrayList.get(i).getOnDate();
            String issueDescription=this.arrayList.get(i).getIssueDescription();
            String model=this.arrayList.get(i).getModel();
            String category=this.arrayList.get(i).getCategory();
            String status=this.arrayList.get(i).getIssuestatus();
            holder.currentStock.setText("Current Stock : "+arrayList.get(i).getCurrStock());
            holder.stockRequired.setText("Stock Required : "+arrayList.get(i).getQtyRequired());
            holder.issueDate.setText("Issue Date : "+onDate);
            holder.issueDescription.setText("Issue : "+issueDescription);
            holder.modelNo.setText("Model No :"+model);
            holder.category.setText("Category : "+category);
            holder.issuestatus.setText(status);
            // The listener captures the bind-time position i and reads issueId only when tapped,
            // so it closes whichever item sits at that index of the list at tap time.
            holder.issueEditImageview.setOnClickListener(v -> {
                closeIssueDialog(arrayList.get(i).getIssueId());
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Logs the list size on every call.
        Log.e("Size2324",this.arrayList.size()+"");
        return this.arrayList.size();
    }

    public static class RcycViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView issueDate, issueDescription, modelNo, category, issuestatus,currentStock,stockRequired;
        ImageView issueEditImageview;

        public RcycViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.show_service_issue_status_main_layout);
            issueDate=itemView.findViewById(R.id.show_service_issue_status_issue_date_textview);
            issueDescription=itemView.findViewById(R.id.show_service_issue_status_issue_description);
            modelNo=itemView.findViewById(R.id.show_service_issue_status_model_no_textview);
            category=itemView.findViewById(R.id.show_service_issue_status_category_textview);
            issuestatus=itemView.findViewById(R.id.show_service_issue_status_status_textview);
            issueEditImageview=itemView.findViewById(R.id.show_service_issue_status_edit_imageview);
            currentStock=itemView.findViewById(R.id.show_service_issue_status_current_stock_textview);
            stockRequired=itemView.findViewById(R.id.show_service_issue_status_stock_required_textview);
        }

    }

    public void closeIssueDialog(String issueId){
        // Builds a new dialog on each call and stores it in closeDialog, which CloseIssueAsync
        // later dismisses; issueId is captured by the save listener and passed unchanged to
        // closeIssueVolly.
        closeDialog=new Dialog(this.context);
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.service_issue_status_close_dialog,null);
        closeDialog.setContentView(view);
        // Centres the dialog, clears FLAG_BLUR_BEHIND, and makes it full width but only as tall as
        // its content.
        Window window = closeDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        closeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not close it, so the user must save or press back to
        // leave.
        closeDialog.setCanceledOnTouchOutside(false);
        closeDialog.show();
        close_issue_Spinner=closeDialog.findViewById(R.id.service_issue_status_close_dialog_spinner);
        saveTextview=closeDialog.findViewById(R.id.service_issue_status_close_dialog_save_textview);


        // The list field outlives each dialog, so without clearing it every opening would append
        // another Please Select and Close pair.
        issueStatusArrayList.clear();
        issueStatusArrayList.add("Please Select");
        issueStatusArrayList.add("Close");

        // Spinner adapter that treats position 0 as a grey, unselectable hint and highlights the
        // current selection in the dropdown.
        ArrayAdapter o = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, issueStatusArrayList) {
            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                // The final colours come from the selection check below, which sets the text
                // colour in every branch. With Close (position 1) selected, row 1 is white on
                // green_save and row 0 grey on white; with the hint still selected, row 0 is white
                // on green and row 1 black on white.
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                }
                if (position == close_issue_Spinner.getSelectedItemPosition()) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.green_save));
                    tv.setTextColor(Color.WHITE);
                } else {
                    // for other views
                    if (position == 0) {
                        view.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(Color.GRAY);
                    } else {
                        view.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(Color.BLACK);
                    }
                }
                return view;
            }


            // Disable the hint item of the Spinner
            @Override
            public boolean isEnabled(int position) {
                // Position 0 returns false, so the hint cannot be picked from the dropdown; it
                // still shows at first because the spinner starts at index 0.
                return position != 0;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The closed spinner shows the chosen text centred at 14sp in black_54_percont,
                // whatever the position.
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                return view;
            }
        };
        close_issue_Spinner.setAdapter(o);

        saveTextview.setOnClickListener(v->{
            // Only the hint text is rejected, compared case-insensitively after trimming; with the
            // two entries added above, any value that reaches closeIssueVolly is Close.
            if (close_issue_Spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Please Select")){
                Toast.makeText(context, "Please select status", Toast.LENGTH_SHORT).show();
            }else {
                closeIssueVolly(issueId,close_issue_Spinner.getSelectedItem().toString().trim());
            }
        });


    }

    public void closeIssueVolly(String issueId,String status) {
        // The progress dialog is kept in a field because either the error callback or
        // CloseIssueAsync dismisses it, depending on how the request ends.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        // A fresh queue is made for each request and stopped in both callbacks. The cache is
        // cleared here, and caching is turned off for the request below, so each close goes to the
        // server.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.getCache().clear();
        closeUrl=hostFile.closeStockIssueUrl();
        System.out.println("Url "+closeUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, closeUrl, response -> {
            queue.stop();
            // The body is stored in a field and parsed by CloseIssueAsync instead of here; any
            // later response overwrites it.
            closeResponseFromVolly=response;
            System.out.println("XXX response = "+closeResponseFromVolly);
            new CloseIssueAsync().execute();
        }, error -> {
            queue.stop();
            progressDialog.dismiss();
            Toast.makeText(context, "oops!!! Something is wrong. Please try again later", Toast.LENGTH_SHORT).show();
            // Each recognised Volley error type only prints its stack trace; an error of any other
            // type gets the toast but no trace.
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
                // Sent as POST form parameters: empId and appId from the login record read in the
                // constructor, issueId from the tapped row and issueStatus from the spinner, e.g.
                // issueStatus=Close.
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("issueId", issueId);
                param.put("issueStatus", status);
                System.out.println("param = " + param);
                return param;
            }

        };
        stringRequest.setShouldCache(false);
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);

    }

    /**
     * Runs after an HTTP success response: the background step pulls msg from the JSON body and
     * the UI step reacts to it. It relies on closeIssueDialog and closeIssueVolly having already
     * set closeDialog and progressDialog.
     */
    public class CloseIssueAsync extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the body is not JSON or lacks a msg key, the exception is printed and status
                // stays null, which onPostExecute treats as failure.
                JSONObject jsonObject = new JSONObject(closeResponseFromVolly);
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
            // Calling equalsIgnoreCase on the constant makes a null status simply false, while a
            // msg of success or SUCCESS also counts. On success the hosting screen is finished, so
            // the adapter's context must be an Activity for this cast.
            if ("Success".equalsIgnoreCase(status)) {
                closeDialog.dismiss();
                ((Activity)context).finish();
                Toast.makeText(context, "Issue successfully changed", Toast.LENGTH_SHORT).show();
                System.out.println("Success");
            } else {
                // Any other msg leaves the close dialog open, so the user can save again.
                Toast.makeText(context, "oops!!! Something is wrong. Please try again later", Toast.LENGTH_SHORT).show();
                System.out.println("Fail");
            }
        }

    }

}
