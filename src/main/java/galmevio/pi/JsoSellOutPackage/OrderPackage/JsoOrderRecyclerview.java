/*
 * Lists orders in a RecyclerView and lets the user record a shipped or dropped quantity for one of
 * them. Tapping a row opens a dialog with a type spinner, a quantity field and a remarks field. A
 * submit that passes the balance check posts those values, with the logged-in employee id, through
 * a shared Volley queue. The response string is kept in a field, parsed off the main thread by an
 * AsyncTask for its "msg" value, and "Success" finishes the hosting activity, while any other
 * outcome shows a toast. Login values are read once in the constructor; the dialog, progress
 * dialog and input views are fields reassigned on each tap.
 */
package galmevio.pi.JsoSellOutPackage.OrderPackage;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

import org.json.JSONObject;

public class JsoOrderRecyclerview extends RecyclerView.Adapter<JsoOrderRecyclerview.JsoOrderRecyclerviewHolder> {
    Context context;
    ArrayList<OrderListDataObject> orderArrayList;
    Dialog orderShippedDialog;

    /**
     * These database helpers are created with the adapter. The login row looked up under key "1"
     * supplies the id fields below.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * These are filled only when a "UserLogin" row exists; otherwise they stay null.
     */
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    HostFile hostFile = new HostFile();
    /**
     * orderShippedResponseFromVolly carries the raw response from the Volley callback to
     * OrderShippedAsync, which reads it on its worker thread.
     */
    String orderShippedUrl, orderShippedResponseFromVolly;
    ProgressDialog progressDialog;
    /**
     * These are the spinner items. The list is cleared and refilled with the two choices each time
     * a dialog opens, so repeated taps do not pile up entries.
     */
    ArrayList<String> ordershippedArraylist=new ArrayList<>();

    /**
     * These point at the views of the most recently opened dialog; each new dialog reassigns them.
     */
    EditText shippedQtyEdittext;
    TextView submitButton;



    public JsoOrderRecyclerview(Context context, ArrayList<OrderListDataObject> orderArrayList) {
        this.context = context;
        this.orderArrayList = orderArrayList;

        // The login is read only here, so changes to the stored login after construction are not
        // seen by this adapter.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    @NonNull
    @Override
    public JsoOrderRecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.jso_order_recycler_content, parent, false);
        return new JsoOrderRecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JsoOrderRecyclerviewHolder holder, int position) {
        holder.modelNoTextview.setText("Model: " + orderArrayList.get(position).getModel());
        holder.orderIdTextview.setText("Order id: " + orderArrayList.get(position).getOrderId());
        holder.dateTextview.setText(orderArrayList.get(position).getOrderDate());
        holder.totalQtyTextview.setText("Total Quantity: " + orderArrayList.get(position).getTotalQty());
        holder.shippedQtyTextview.setText("Shipped Quantity: " + orderArrayList.get(position).getShippedQty());
        holder.balQtyTextview.setText("Balance Quantity: " + orderArrayList.get(position).getBalQty());
        holder.orderStatusTextview.setText(orderArrayList.get(position).getOrderStatus());

        // On click, the order id, serial number and balance are read from the list at the bound
        // position. The balance becomes the upper limit the dialog accepts.
        holder.mainLayout.setOnClickListener(v -> {
            ordershpippedDialogFunction(orderArrayList.get(position).getOrderId(), orderArrayList.get(position).getSrNo(), orderArrayList.get(position).getBalQty());
        });


    }

    @Override
    public int getItemCount() {
        return orderArrayList.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding only sets text and the click
     * listener.
     */
    public static class JsoOrderRecyclerviewHolder extends RecyclerView.ViewHolder {
        TextView balQtyTextview, modelNoTextview, orderIdTextview, dateTextview,
                totalQtyTextview, shippedQtyTextview, orderStatusTextview;
        LinearLayout mainLayout;

        public JsoOrderRecyclerviewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.jso_order_fragment_main_layout);
            orderIdTextview = view.findViewById(R.id.jso_order_fragment_order_id_textview);
            dateTextview = view.findViewById(R.id.jso_order_fragment_date_textview);
            totalQtyTextview = view.findViewById(R.id.jso_order_fragment_total_qty_textview);
            shippedQtyTextview = view.findViewById(R.id.jso_order_fragment_shipped_qty_textview);
            balQtyTextview = view.findViewById(R.id.jso_order_fragment_bal_qty_textview);
            orderStatusTextview = view.findViewById(R.id.jso_order_fragment_order_status_textview);
            modelNoTextview = view.findViewById(R.id.jso_order_fragment_model_textview);

        }
    }

    /**
     * Builds a new dialog on every call. It is centred, full width and as tall as its content, and
     * a touch outside does not close it, so it ends only by a finished request or by back.
     */
    public void ordershpippedDialogFunction(String orderIdParam, String srNoParam, String balQtyParam) {
        orderShippedDialog = new Dialog(context);
        View view1 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.jso_order_shipped_entry_dailog_layout, null);
        Spinner shippedQtySpinner =view1.findViewById(R.id.jso_shipped_droped_qty);
        EditText jso_dropped_remarks_edittext=view1.findViewById(R.id.jso_dropped_remarks_edittext);

        ordershippedArraylist.clear();
        ordershippedArraylist.add("Shipped Qty");
        ordershippedArraylist.add("Dropped Qty");
        shippedQtySpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,ordershippedArraylist));

        shippedQtySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is "Dropped Qty", the only choice that shows the remarks field.
                // Remarks are still read and sent, possibly empty, when "Shipped Qty" is chosen.
                if(position==1){
                    jso_dropped_remarks_edittext.setVisibility(View.VISIBLE);
                }else {
                    jso_dropped_remarks_edittext.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        orderShippedDialog.setContentView(view1);
        Window window = orderShippedDialog.getWindow();
        WindowManager.LayoutParams windowLayout = window.getAttributes();
        windowLayout.gravity = Gravity.CENTER;
        // This clears the blur-behind flag from the window attributes before they are written
        // back.
        windowLayout.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowLayout);
        orderShippedDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        orderShippedDialog.setCanceledOnTouchOutside(false);
        orderShippedDialog.show();



        // These lookups run on the dialog after show(), which is where the content view set above
        // is searched.
        shippedQtyEdittext = orderShippedDialog.findViewById(R.id.jso_order_shipped_quantity_edittext);

        submitButton = orderShippedDialog.findViewById(R.id.jso_order_shipped_quantity_submit);
        submitButton.setOnClickListener(v -> {
            String shippedQty = shippedQtyEdittext.getText().toString().trim();

            if (shippedQty.isEmpty()) {
                Toast.makeText(context, "Please enter shipped quantity", Toast.LENGTH_SHORT).show();
            } else {

                // Both strings are parsed as ints. For example, with a balance of "5", entering
                // "5" sends the request, "6" shows "please enter valid qty", and an empty field is
                // caught earlier with its own toast. The type sent is the spinner's selected text.
                if (Integer.parseInt(shippedQty) <= Integer.parseInt(balQtyParam)) {
                    orderShippedVolly(orderIdParam, srNoParam, shippedQty,
                            shippedQtySpinner.getSelectedItem().toString(), jso_dropped_remarks_edittext.getText().toString().trim());
                } else {
                    Toast.makeText(context, "please enter valid qty", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Shows a blocking progress dialog. It is dismissed either in the error listener or by
     * OrderShippedAsync after parsing, so every request path ends the wait.
     */
    public void orderShippedVolly(String orderid, String srno, String shippedQty, String qtyType, String remarks) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // This clears the cache of the whole shared queue, not only this request's entry;
        // setShouldCache(false) below also keeps this response out of it.
        requestQueue.getCache().clear();
        orderShippedUrl = hostFile.jsoOrderCloseUrl();

        System.out.println("Url " + orderShippedUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, orderShippedUrl, response -> {
            orderShippedResponseFromVolly = response;
            System.out.println("XXX response = " + orderShippedResponseFromVolly);
            new OrderShippedAsync().execute();
        }, error -> {

            // Each error type is logged and a failure message is shown. Dismissing here is what ends
            // the wait.
            progressDialog.dismiss();
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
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

                // These server field names are orderId, srno, qty, type, remarks and empId, sent
                // form-encoded. type is the spinner's "Shipped Qty" or "Dropped Qty".
                params.put("orderId", orderid);
                params.put("srno", srno);
                params.put("qty", shippedQty);
                params.put("type", qtyType);
                params.put("remarks", remarks);
                params.put("empId", empIdDb);

                System.out.println("param = " + params);

                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // Each attempt waits 30 seconds. With Volley's default retry count and backoff multiplier,
        // a retry's timeout grows by that multiplier.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }


    /**
     * An inner class, so it reads the adapter's response field and progress dialog directly. It is
     * started only from the success listener, after orderShippedResponseFromVolly has been set.
     */
    public class OrderShippedAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(orderShippedResponseFromVolly);
                // If the response is not JSON or lacks "msg", the exception is printed and status
                // stays null, which leads to the failure toast.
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
            // Calling equalsIgnoreCase on the literal handles a null status and any letter case.
            // On success, the context is cast to Activity and finished, so the adapter must be
            // given an Activity context.
            if ("Success".equalsIgnoreCase(status)) {
                ((Activity) context).finish();
            } else {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
