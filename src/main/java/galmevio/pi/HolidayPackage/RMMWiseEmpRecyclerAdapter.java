/*
 * Binds each employee row with a checkbox, records which employees are checked and, on Save, posts
 * the chosen employee and app ids as a JSON array. Checking or unchecking a row updates two
 * parallel lists and rebuilds JSON snapshots of them. The Save handler, attached during binding to
 * RMMHolidayOptionList's static toolbar view, pairs those snapshots by index into objects.
 * holidaySaveVolly sends the array, and MarketCloseSaveAsync reads the reply and closes the
 * activity when the reply reports success.
 */
package galmevio.pi.HolidayPackage;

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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RMMWiseEmpRecyclerAdapter extends RecyclerView.Adapter<RMMWiseEmpRecyclerAdapter.RMMWiseEmpRecyclerViewHolder> {
    Context context;
    ArrayList<RMMWiseEmpDataObject> arrayList;
    /**
     * Parallel lists: index i of each holds the employee id and the app id of one checked row, so
     * both must change together.
     */
    ArrayList<String> empIdArrayList = new ArrayList<>();
    ArrayList<String> appIdArrayList = new ArrayList<>();
    /**
     * JSON snapshots of the two lists, rebuilt after every checkbox change and read by the Save
     * handler at click time.
     */
    JSONArray jsonArrayEmpId = new JSONArray();
    JSONArray jsonArrayAppId = new JSONArray();
    /**
     * Holds the dialog from the latest save call; the response callbacks dismiss whatever it holds
     * at that time.
     */
    ProgressDialog progressDialog;
    String marketCloseSaveUrl, marketCloseSaveFromVolly, itemParam;
    HostFile hostFile = new HostFile();

    /**
     * context must be an Activity: it inflates rows, shows dialogs and toasts, and is cast to
     * Activity to finish on success.
     */
    public RMMWiseEmpRecyclerAdapter(Context c, ArrayList<RMMWiseEmpDataObject> list) {
        context = c;
        arrayList = list;
    }


    @NonNull
    @Override
    public RMMWiseEmpRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.tlwise_emp_list_recycler_content, parent, false);
        return new RMMWiseEmpRecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RMMWiseEmpRecyclerViewHolder holder, int position) {
        String empId = arrayList.get(position).getEmpId();
        String empName = arrayList.get(position).getEmpName();
        String designation = arrayList.get(position).getDesignation();
        holder.empIdTextview.setText("Employee ID : " + empId);
        holder.empNameTextview.setText("Employee Name : " + empName + "(" + designation + ")");
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> Log.d("TLWiseRecyclerAdatere", String.valueOf(position)));
        // The employee id must parse as an int, or binding throws NumberFormatException; the
        // parsed value becomes the checkbox's view id.
        holder.checkBox.setId(Integer.parseInt(arrayList.get(position).getEmpId()));
        // Fires only when the checked state changes. Example: checking (emp 12, app 3) and then
        // (emp 15, app 3) gives ["12","15"] and ["3","3"]; unchecking emp 12 removes index 0 from
        // both, leaving ["15"] and ["3"].
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                if (isChecked) {
                    empIdArrayList.add(arrayList.get(position).getEmpId());
                    appIdArrayList.add(arrayList.get(position).getAppId());
                } else if (!isChecked) {
                    // Remove both entries at the same index so the emp/app pairs stay aligned
                    int index = empIdArrayList.indexOf(arrayList.get(position).getEmpId());
                    if (index >= 0) {
                        empIdArrayList.remove(index);
                        appIdArrayList.remove(index);
                    }
                }
                // Rebuilt from the lists each time, so the snapshots always match the current
                // selection.
                jsonArrayEmpId = new JSONArray(empIdArrayList);
                jsonArrayAppId = new JSONArray(appIdArrayList);
                int size1 = empIdArrayList.size();
                int size2 = appIdArrayList.size();
                System.out.println("NN json arrayEmpId = " + jsonArrayEmpId);
                System.out.println("NN json size arrayEmpId = " + empIdArrayList.size());
                System.out.println("NN item  json arrayEmpId = " + empIdArrayList.toString().replaceAll(" ", "").replace("[", "").replace("]", ""));
                itemParam = empIdArrayList.toString().replaceAll(" ", "").replace("[", "").replace("]", "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Every bind reassigns the same toolbar listener. It reads the JSON fields at click time,
        // so which row set it makes no difference. It relies on RMMHolidayOptionList having set
        // the static view before rows are bound.
        RMMHolidayOptionList.toolbar_rightTextview.setOnClickListener(v -> {
            try {
                JSONArray jsonArray = new JSONArray();
                // Pairs index i of both snapshots. Example: ["15"] and ["3"] give
                // [{"empId":"15","appId":"3"}]; with nothing checked, the request still goes out
                // with "[]".
                for (int i = 0; i < jsonArrayEmpId.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("empId", jsonArrayEmpId.get(i));
                    jsonObject.put("appId", jsonArrayAppId.get(i));
                    jsonArray.put(jsonObject);
                }
                System.out.println("Json array = " + jsonArray.toString().trim());
                holidaySaveVolly(jsonArray.toString().trim());
            } catch (Exception e) {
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

    /**
     * Each position is its own view type, so RecyclerView never reuses one row's holder for
     * another, and a checkbox keeps the state of the row it was bound to.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class RMMWiseEmpRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView empIdTextview, empNameTextview;
        CheckBox checkBox;


        public RMMWiseEmpRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            empIdTextview = itemView.findViewById(R.id.tl_wise_emp_recycler_emp_id_textview);
            empNameTextview = itemView.findViewById(R.id.tl_wise_emp_recycler_emp_name_textview);
            checkBox = itemView.findViewById(R.id.tl_wise_emp_recycler_checkbox);

        }
    }

    /**
     * Posts the JSON text as the single form field "items"; the reply is decoded and handed to
     * MarketCloseSaveAsync.
     */
    public void holidaySaveVolly(String items) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        marketCloseSaveUrl = hostFile.saveHolidayClose();
        System.out.println("url = " + marketCloseSaveUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, marketCloseSaveUrl, new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                marketCloseSaveFromVolly = new String(response.data);
                System.out.println("XXX response = " + marketCloseSaveFromVolly);
                MarketCloseSaveAsync marketCloseSaveAsync = new MarketCloseSaveAsync();
                marketCloseSaveAsync.execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NoConnectionError extends NetworkError, so it is tested first to get its own
                // message; error types not listed just close the dialog.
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
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("items", items);
                System.out.println("param = " + params);
                return params;
            }

        };
        // Same policy as the list request: a 30 s first attempt and one retry at 60 s.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Reads the "msg" field of the save reply in the background and reports the outcome on the
     * main thread.
     */
    public class MarketCloseSaveAsync extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(marketCloseSaveFromVolly);
                // msg stays null if the body is not JSON or has no "msg", which falls to the
                // failure toast.
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only "Success", in any letter case, counts as saved and closes the activity. Any
            // other value, null included, keeps it open for another try.
            if ("Success".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else {
                progressDialog.dismiss();
                Toast.makeText(context, "Something is wrong.Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
