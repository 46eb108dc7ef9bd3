/*
 * Renders each demo kit entry as a collapsible card and lets the user mark an unreturned kit as
 * returned today. onBindViewHolder chooses the card's look from whether the entry has a return
 * date. Without one, the details and return button are shown and the name is large and blue. With
 * one, the card is collapsed, shows the return date, and the name is small and grey. Each holder
 * computes today's date and loads the login ids when it is created; its demokitVolly posts the
 * return, and demokitAyns reads the reply's msg and shows a toast. The return click changes the
 * card at once, before the server's answer is known.
 */
package galmevio.pi.AvcCam.DemokitReturn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

public class DemokitHistoryRecyclerView extends RecyclerView.Adapter<DemokitHistoryRecyclerView.DemoKitHistoryRecyclerViewHolder> {
    Context context;
    ArrayList<DemoKitReturnDataObject> arrayList;

    /**
     * Keeps the caller's list reference, so the adapter shows whatever the activity put in it.
     */
    public DemokitHistoryRecyclerView(Context context,ArrayList<DemoKitReturnDataObject> arrayList){
        this.context=context;
        this.arrayList=arrayList;

        SSLClass.handleSSLHandshake();
    }

    @NonNull
    @Override
    public DemoKitHistoryRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.demo_kit_return_recycler_content,parent,false);

        return new DemoKitHistoryRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DemoKitHistoryRecyclerViewHolder holder, int position) {
        // Tags the row view with its data object so code holding the view can reach the entry.
        holder.itemView.setTag(arrayList.get(position));
        try {

            String name,address,model,returndate,issuedate,srno,custid;

            // Dashes become slashes for display, so a value in dd-MM-yyyy form shows as
            // dd/MM/yyyy.
            returndate=arrayList.get(position).getReturnDate().replaceAll("-","/");
            issuedate=arrayList.get(position).getProffDate().replaceAll("-","/");
            name = arrayList.get(position).getName().trim();
            address = arrayList.get(position).getAddress().trim();
            model = arrayList.get(position).getModel().trim();
            custid=arrayList.get(position).getCustId().trim();

            // An empty value leaves the view's existing text in place rather than clearing it.
            if (!name.isEmpty()) {
                holder.rname.setText(name);
            }
            if (!address.isEmpty()) {
                holder.raddress.setText(address);
            }
            if (!model.isEmpty()) {
                holder.rmodel.setText("model : " + model);
            }
            // An empty return date means the kit is still out. The card opens with the return
            // button; otherwise it is collapsed with the return date, and the plus marker shows it
            // can be expanded.
            if (returndate.isEmpty()) {
                holder.rreturndate.setVisibility(View.GONE);
                holder.returnbtn.setVisibility(View.VISIBLE);
                holder.plus.setVisibility(View.GONE);
                holder.minus.setVisibility(View.GONE);
                holder.mainlayout.setVisibility(View.VISIBLE);
                holder.rname.setTextColor(context.getResources().getColor(R.color.blue_top_bar));
                holder.rname.setTextSize(26.0f);
            } else {
                holder.rreturndate.setText("Return  " + returndate);
                holder.rreturndate.setVisibility(View.VISIBLE);
                holder.returnbtn.setVisibility(View.GONE);
                holder.mainlayout.setVisibility(View.GONE);
                holder.plus.setVisibility(View.VISIBLE);
                holder.minus.setVisibility(View.GONE);
                holder.rname.setTextColor(context.getResources().getColor(R.color.grey));
                holder.rname.setTextSize(18.0f);
            }
            if (!issuedate.isEmpty()) {
                holder.rissuedate.setText("Issue on  " + issuedate);
            }
            srno=arrayList.get(position).getSrno();
            // Integer.parseInt throws NumberFormatException for a non-numeric custid or srno. The
            // catch below then ends binding, and the click listeners for that row are not
            // attached.
            holder.newLayout.setId(Integer.parseInt(custid));
            holder.newLayout.setId(Integer.parseInt(srno));

            // dateParam comes from the holder's constructor. When it is non-empty the card
            // switches to the returned look using the todaydate text, then sends the slash-free
            // date to the server.
            holder.returnbtn.setOnClickListener(view -> {
                String dateParam;
                dateParam=holder.dateParam;

                if(dateParam.isEmpty())
                {
                    holder.returnbtn.setVisibility(View.VISIBLE);
                    holder.plus.setVisibility(View.GONE);
                    holder.minus.setVisibility(View.GONE);
                    holder.rname.setTextColor(context.getResources().getColor(R.color.blue_top_bar));
                    holder.rname.setTextSize(26.0f);

                }else{

                    holder.returnbtn.setVisibility(View.GONE);
                    holder.rreturndate.setText("Return  " + holder.todaydate.getText());
                    holder.rreturndate.setVisibility(View.VISIBLE);
                    holder.rname.setTextColor(context.getResources().getColor(R.color.grey));
                    holder.rname.setTextSize(18.0f);
                    holder.plus.setVisibility(View.VISIBLE);
                    holder.minus.setVisibility(View.GONE);
                    System.out.println("tttttttttttttttdate" + dateParam);
                    holder.demokitVolly(custid,srno,dateParam);
                }
            });

            // Plus visible means collapsed, so a click on a collapsed card expands it and a click
            // on an expanded one collapses it and greys the name.
            holder.viewHideLayout.setOnClickListener(view -> {
                if(holder.plus.getVisibility() ==View.GONE) {

                    holder.plus.setVisibility(View.VISIBLE);
                    holder.minus.setVisibility(View.GONE);
                    holder.rname.setTextColor(context.getResources().getColor(R.color.grey));
                    holder.mainlayout.setVisibility(View.GONE);
                }else{

                    holder.plus.setVisibility(View.GONE);
                    holder.minus.setVisibility(View.VISIBLE);
                    holder.rname.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                    holder.mainlayout.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Each holder keeps its own request state, progress dialog and login ids, so a return request
     * belongs to the row it was started from.
     */
    public class DemoKitHistoryRecyclerViewHolder extends RecyclerView.ViewHolder{
        TextView returnbtn,rname,raddress,rmodel,rissuedate,rreturndate,todaydate;
        LinearLayout viewHideLayout,plus,minus,mainlayout,demokitlayout,newLayout;
        String demokitAVCCLeadReturnURL,demokitAVCCLeadReturnResponse,dateParam,empIdDb,appidParam;
        ProgressDialog progressDialog;
        HostFile hostFile=new HostFile();
        Database db=new Database();
        LoginData loginData=new LoginData();
        LoginDataMapper loginDataMapper=new LoginDataMapper();

        public DemoKitHistoryRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            demokitlayout=itemView.findViewById(R.id.demokit_layout);
            viewHideLayout=itemView.findViewById(R.id.view_hide_id);
            plus=itemView.findViewById(R.id.plus_id);
            minus=itemView.findViewById(R.id.minus_id);
            mainlayout=itemView.findViewById(R.id.layout_id);
            returnbtn=itemView.findViewById(R.id.return_id);

            rname=itemView.findViewById(R.id.receiver_name_id);
            raddress=itemView.findViewById(R.id.receiver_address_id);
            rmodel=itemView.findViewById(R.id.receiver_model_id);
            rissuedate=itemView.findViewById(R.id.issue_date);
            rreturndate=itemView.findViewById(R.id.return_date);
            todaydate=itemView.findViewById(R.id.today_date_id);

            newLayout=itemView.findViewById(R.id.layout_idnew);

            // Today's date in dd/MM/yyyy form. dateParam strips the slashes to the eight-digit
            // ddMMyyyy form that demokitVolly sends.
            todaydate.setText(getCalculatedDate("dd/MM/yyyy", 0));
            todaydate.setTextColor(itemView.getContext().getResources().getColor(R.color.grey));
            // TYPE_NULL means no soft keyboard input for this view.
            todaydate.setInputType(InputType.TYPE_NULL);

            dateParam=String.valueOf(todaydate.getText());
            dateParam=dateParam.replaceAll("/","");
            System.out.println("ttttttttttttttdateparam"+dateParam);

            SSLClass.handleSSLHandshake();

            // Same login lookup as the activity; without a UserLogin record both ids stay null and
            // are sent as such.
            if (db.data_exists("UserLogin")) {
                loginData = loginDataMapper.getInfo("1");//fetching data
                empIdDb=loginData.user_id;
                appidParam=loginData.app_id;
                System.out.println("XXXX emp id = "+empIdDb);
            }
        }

        /**
         * Shows a dialog, posts customer id, app id, employee id, serial number and return date on
         * a single-use queue, and hands the body to demokitAyns. The dialog is closed by the error
         * callback or by demokitAyns.onPostExecute.
         */
        public void demokitVolly(String CustID,String srnoParam,String returnDateParam){
            progressDialog = ProgressDialog.show(itemView.getContext(), "", "Please Wait...");
            RequestQueue requestQueue = Volley.newRequestQueue(itemView.getContext());
            requestQueue.getCache().clear();

            demokitAVCCLeadReturnURL=hostFile.demokitAVCCLeadReturnUrl();
            System.out.println("Url "+demokitAVCCLeadReturnURL);

            StringRequest request = new StringRequest(Request.Method.POST, demokitAVCCLeadReturnURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    demokitAVCCLeadReturnResponse = response;
                    // The queue exists only for this request, so it is stopped once the reply
                    // arrives.
                    requestQueue.stop();
                    System.out.println("XXX response onduty= "+demokitAVCCLeadReturnResponse);

                    demokitAyns myAsync = new demokitAyns();
                    myAsync.execute();

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    progressDialog.dismiss();
                    // Same type order as the activity: NoConnectionError must be tested before its
                    // superclass NetworkError. Other error types close the dialog with no toast.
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
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();

                    param.put("custId", CustID );
                    param.put("appId", appidParam );
                    param.put("empId", empIdDb );
                    param.put("srno", srnoParam );
                    param.put("returnDate", returnDateParam );

                    System.out.println("param = "+param);

                    return param;
                }
            };

            request.setShouldCache(false);
            // 30000 ms initial timeout with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);

        }

        /**
         * Adds days to the current moment through Calendar, so month and year roll over. For
         * example, days = 1 on the last day of a month gives the 1st of the next month; days = 0,
         * as used here, gives today.
         */
        public String getCalculatedDate(String dateFormat, int days) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat s = new SimpleDateFormat(dateFormat);
            cal.add(Calendar.DAY_OF_YEAR, days);
            return s.format(new Date(cal.getTimeInMillis()));
        }

        /**
         * Reads only the msg field of the return reply; a body that fails to parse leaves status
         * null.
         */
        public class demokitAyns extends AsyncTask<Void, Void, Void> {
            String status;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    JSONObject jsonObject = new JSONObject(demokitAVCCLeadReturnResponse);
                    status = jsonObject.getString("msg");
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                progressDialog.dismiss();
                // status stays null when the response could not be parsed
                if("Success".equalsIgnoreCase(status)){
                    Toast.makeText(itemView.getContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(itemView.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
