/*
 * Lists employees (ID and name) with a checkbox each, collects the checked ones, and posts them to
 * the market-close save endpoint. Checkbox changes keep two index-aligned lists of employee and
 * app IDs and rebuild matching JSON arrays from them. The toolbar's right-hand text view, a static
 * field of TLWiseEmpList, starts the save, which pairs the two arrays into objects. An AsyncTask
 * parses the POST response, and its "msg" decides between closing the activity and showing the
 * message. The progress dialog opened before the request is dismissed either in the error callback
 * or after parsing.
 */
package galmevio.pi.MarketClosePackage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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

public class TLWiseEmpRecyclerAdapter extends RecyclerView.Adapter<TLWiseEmpRecyclerAdapter.TLWiseEmpRecyclerViewHolder> {

    Context context;

    ArrayList<TLWiseEmpListDataObject> arrayList;

    /**
     * Employee IDs of checked rows in check order, kept index-aligned with appIdArrayList so both
     * lists can be trimmed at the same index.
     */
    ArrayList<String> empIdArrayList = new ArrayList<String>();

    String marketCloseSaveUrl;

    /**
     * Raw body of the last save response, read by MarketCloseSaveAsync once the request succeeds.
     */
    String marketCloseSaveFromVolly;

    /**
     * Rebuilt from empIdArrayList after every checkbox change; the save handler reads this array,
     * not the list.
     */
    JSONArray jsonArrayEmpId = new JSONArray();

    /**
     * Opened in marketCloseSaveVolly; closed by the request's error callback or in
     * MarketCloseSaveAsync.onPostExecute.
     */
    ProgressDialog progressDialog;

    ArrayList<String> appIdArrayList = new ArrayList<String>();

    /**
     * App IDs matching jsonArrayEmpId, where element i belongs with the employee at element i.
     */
    JSONArray jsonArrayAppId = new JSONArray();

    HostFile hostFile = new HostFile();

    /**
     * Comma-separated employee IDs with spaces and brackets stripped, e.g. [7, 9] becomes "7,9";
     * reassigned on each checkbox change.
     */
    String itemParam;

    public TLWiseEmpRecyclerAdapter(Context context, ArrayList<TLWiseEmpListDataObject> arrayList){
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public TLWiseEmpRecyclerAdapter.TLWiseEmpRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.tlwise_emp_list_recycler_content,parent,false);

        TLWiseEmpRecyclerAdapter.TLWiseEmpRecyclerViewHolder tlWiseEmpRecyclerViewHoldver = new TLWiseEmpRecyclerAdapter.TLWiseEmpRecyclerViewHolder(view);

        return tlWiseEmpRecyclerViewHoldver;
    }

    @Override
    public void onBindViewHolder(@NonNull TLWiseEmpRecyclerAdapter.TLWiseEmpRecyclerViewHolder tlWiseEmpRecyclerViewHolder, int position) {

        String empId = arrayList.get(position).getEmpId();

        String empName = arrayList.get(position).getEmpName();

        tlWiseEmpRecyclerViewHolder.empIdTextview.setText("Employee ID : "+empId);

        tlWiseEmpRecyclerViewHolder.empNameTextview.setText("Employee Name : "+empName);

        tlWiseEmpRecyclerViewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
        Log.d("TLWiseRecyclerAdatere",String.valueOf(position)));

        // The checkbox's view ID becomes the numeric employee ID, so getEmpId must hold a string
        // Integer.parseInt accepts or binding throws.
        tlWiseEmpRecyclerViewHolder.checkBox.setId(Integer.parseInt(arrayList.get(position).getEmpId()));

        // Setting a listener replaces the logging one set just above, so this one alone handles
        // check changes for the row.
        tlWiseEmpRecyclerViewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->{

            try {

                if (isChecked){

                    // A check appends both IDs at the end, so the two lists stay the same length.
                    empIdArrayList.add((arrayList.get(position)).getEmpId());

                    appIdArrayList.add((arrayList.get(position)).getAppId());

                }

                else if (!isChecked){

                    // Unchecking finds the first occurrence of the employee ID and removes that
                    // index from both lists. For example, lists [7, 9] and [A, B] with 7 unchecked
                    // give index 0 and leave [9] and [B]. An ID not in the list gives -1 and
                    // nothing changes.
                    int index = empIdArrayList.indexOf((arrayList.get(position)).getEmpId());

                    if (index >= 0) {
                        empIdArrayList.remove(index);
                        appIdArrayList.remove(index);
                    }

                }

                // Both arrays are rebuilt from scratch so they mirror the lists after this change.
                jsonArrayEmpId = new JSONArray(empIdArrayList);

                jsonArrayAppId = new JSONArray(appIdArrayList);

                int mStart = 0;

                int mEnd = empIdArrayList.size();

                int mnnStart = 0;

                int mnnEnd = appIdArrayList.size();

                System.out.println("NN json arrayEmpId = " + jsonArrayEmpId);

                System.out.println("NN json size arrayEmpId = " + empIdArrayList.size());

                System.out.println("NN item  json arrayEmpId = " + empIdArrayList.toString().replaceAll(" ", "").replace("[", "").replace("]", ""));

                itemParam = empIdArrayList.toString().replaceAll(" ","").replace("[","").replace("]","");

            }
            catch (Exception e){
                e.printStackTrace();
            }

        });

        // Every bind sets this listener again on the shared toolbar view, replacing the previous
        // one. Each listener reads the same adapter fields, so the request reflects the current
        // selection whichever row bound last.
        TLWiseEmpList.toolbar_rightTextview.setOnClickListener(v -> {

            try {

                JSONArray jsonArray = new JSONArray();

                // Entries are paired by index, e.g. IDs ["7","9"] and ["A","B"] give
                // [{"empId":"7","appId":"A"},{"empId":"9","appId":"B"}]. With nothing checked the
                // payload is "[]".
                for (int i = 0; i < jsonArrayEmpId.length(); i++) {

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("empId", jsonArrayEmpId.get(i));

                    jsonObject.put("appId", jsonArrayAppId.get(i));

                    jsonArray.put(jsonObject);

                }

                System.out.println("Json array = " + jsonArray.toString().trim());

                marketCloseSaveVolly(jsonArray.toString().trim());

            }
            catch (Exception e){
                e.printStackTrace();
            }

        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the row at
        // the same position.
        return position;
    }

    public static class TLWiseEmpRecyclerViewHolder  extends RecyclerView.ViewHolder{

        TextView empIdTextview;

        TextView empNameTextview;

        CheckBox checkBox;

        public TLWiseEmpRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            empIdTextview = (TextView) itemView.findViewById(R.id.tl_wise_emp_recycler_emp_id_textview);

            empNameTextview = (TextView) itemView.findViewById(R.id.tl_wise_emp_recycler_emp_name_textview);

            checkBox = (CheckBox) itemView.findViewById(R.id.tl_wise_emp_recycler_checkbox);


        }
    }

    public void marketCloseSaveVolly(final String param) {

        // Shown before the request is queued; the error callback or the parsing task dismisses it.
        progressDialog = ProgressDialog.show(context,  "", "Please Wait...");

        marketCloseSaveUrl = hostFile.saveMarketClose();

        System.out.println("url = " + marketCloseSaveUrl);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, marketCloseSaveUrl,
                response -> {

                    // Response bytes are decoded with the platform default charset and kept for
                    // MarketCloseSaveAsync to parse off the main thread.
                    marketCloseSaveFromVolly = new String(response.data);

                    System.out.println("XXX response = " + marketCloseSaveFromVolly);

                    new MarketCloseSaveAsync().execute();

                },
                error -> {

                    progressDialog.dismiss();

                    // Each error branch only prints the stack trace, because the dialog is already
                    // dismissed above.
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

                Map<String, String> params = new HashMap<>();

                // The whole JSON array string is sent as the single "items" form field.
                params.put("items", param);

                System.out.println("param = " + params);

                return params;
            }


        };


        // Each attempt has a 30 second timeout, with Volley's default retry count and backoff
        // multiplier.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        volleyMultipartRequest.setShouldCache(false);


        VolleySingleton.getInstance(context).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Parses the save response's "msg" off the main thread, then on the main thread closes the
     * dialog and reports the result.
     */
    public class MarketCloseSaveAsync extends AsyncTask<Void, Void, Void> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try{

                // A body that isn't JSON or lacks "msg" throws, the exception is printed, and msg
                // stays null, which sends onPostExecute to its else branch.
                JSONObject jsonObject = new JSONObject(marketCloseSaveFromVolly);

                msg = jsonObject.getString("msg");


            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The match ignores case, so "SUCCESS" also counts. Context is cast to Activity here,
            // so the adapter must be built with an Activity.
            if ("Success".equalsIgnoreCase(msg)){

                progressDialog.dismiss();

                Toast.makeText(context,"Save Successfully",Toast.LENGTH_SHORT).show();

                ((Activity)context).finish();

            }
            else {

                progressDialog.dismiss();

                // Any other message from the server is shown as it arrived.
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

            }


        }
    }
}
