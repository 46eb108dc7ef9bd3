/*
 * Lists knowledge center items and tracks when the user opens them. Tapping a row's view control
 * stores that row's fields and posts a start-tracking request through the shared Volley queue.
 * When the server replies with msg "Success", the row's link opens through an app chooser.
 * timeSpend posts the matching end-tracking request, using the fields saved by the last tap.
 * getFilter narrows the displayed rows by text search. Both network paths share one progress
 * dialog and one response field, and the AsyncTask subclasses read that field to decide the
 * outcome.
 */
package galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONObject;

public class KnowledgeCenterAdapter extends RecyclerView.Adapter<KnowledgeCenterAdapter.ViewHolder> implements Filterable {

    /**
     * pjpdataList is the full list that the filter searches. pjpdataListFiltered is what the
     * adapter shows, and it starts as the same list object, so until a filter runs both names
     * refer to one list.
     */
    private List<ListKCSearchModel> pjpdataList;
    private List<ListKCSearchModel> pjpdataListFiltered;
    private final Context context;
    KwoledgeCenterListner kwoledgeCenterListner;

    HostFile hostFile = new HostFile();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * fullfilename through kctype hold the values of the last tapped row: the click listener
     * writes them and timeSpend reads them. timeSpend therefore expects at least one tap first, or
     * it sends nulls. empIdDb is set during binding instead.
     */
    String empIdDb, fullfilename, producttype, description, kcid, kctype;
    /**
     * ViewedAsynk opens the link of this row. It is set after whoViewed returns, which is early
     * enough, because whoViewed only queues the request and the response callback runs later on
     * the main thread.
     */
    ListKCSearchModel pjpModel1;

    public KnowledgeCenterAdapter(List<ListKCSearchModel> pjpdataList, Context context, KwoledgeCenterListner kwoledgeCenterListner) {
        this.pjpdataList = pjpdataList;
        this.pjpdataListFiltered = pjpdataList;
        this.kwoledgeCenterListner = kwoledgeCenterListner;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView url_text, contentType, productType, view;
        public LinearLayout mainlayout;

        public ViewHolder(View v) {
            super(v);
            url_text = v.findViewById(R.id.url_text);
            contentType = v.findViewById(R.id.fileType);
            productType = v.findViewById(R.id.product);
            view = v.findViewById(R.id.view);
        }
    }

    @Override
    public KnowledgeCenterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.knowledge_center_recyclerview, parent, false);
        KnowledgeCenterAdapter.ViewHolder vh = new KnowledgeCenterAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(KnowledgeCenterAdapter.ViewHolder holder, final int position) {
        ListKCSearchModel pjpModel = pjpdataListFiltered.get(position);
        // The login record is read again on every bind, so empIdDb holds the stored user id by the
        // time a row is tapped. With no UserLogin record it stays null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
        }
        holder.url_text.setText(pjpModel.getDescription());
        holder.contentType.setText("File: " + pjpModel.getFileType());
        holder.productType.setText("Product: " + pjpModel.getProduct());
        pjpModel.getKcId();
        pjpModel.getKcType();

        // Each tap overwrites the shared fields. If two rows are tapped before the first response
        // arrives, the link that opens belongs to the later tap.
        holder.view.setOnClickListener(view -> {

            fullfilename = pjpModel.getFileType();
            producttype = pjpModel.getProduct();
            description = pjpModel.getDescription();
            kcid = pjpModel.getKcId();
            kctype = pjpModel.getKcType();

            whoViewed(fullfilename, producttype, description, kcid, kctype, empIdDb);
            pjpModel1 = pjpdataListFiltered.get(position);
        });
    }

    @Override
    public int getItemCount() {
        return pjpdataListFiltered.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ListKCSearchModel> resultList;
                if (charString.isEmpty()) {
                    resultList = pjpdataList;
                } else {
                    List<ListKCSearchModel> filteredList = new ArrayList<>();
                    for (ListKCSearchModel row : pjpdataList) {
                        if (row.getDescription().contains(charString) || row.getLink().contains(charSequence) ||
                                row.getFileType().contains(charSequence) ||
                                row.getProduct().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // The list from performFiltering replaces the shown list, and notifyDataSetChanged
                // rebinds every row, so getItemCount and the bound positions follow the filtered
                // list.
                pjpdataListFiltered = (ArrayList<ListKCSearchModel>) filterResults.values;
                Log.e("ListSize", "" + pjpdataListFiltered.size());
                notifyDataSetChanged();
            }
        };

    }

    /**
     * whoViewed, timeSpend and both tasks share progressDialog. Each request puts a new dialog
     * into this field, and it is dismissed either in the error callback or in the task's
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Carries the raw response body from a success callback to the task's doInBackground, which
     * parses it off the main thread.
     */
    String productTyperesponse;

    /**
     * Posts the start-tracking request with the six values as form parameters, through the
     * app-wide queue from VolleySingleton. It clears that queue's cache first and marks the
     * request as uncached. A success hands off to ViewedAsynk. A failure only dismisses the dialog
     * and prints the stack trace, and the user sees no message.
     */
    public void whoViewed(String fileType, String product, String description, String kcId, String kcType, String empId) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
        queue.getCache().clear();
        String url = hostFile.piel_savekcstartdatatracking();

        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            productTyperesponse = response;
            System.out.println("distributoreResponce " + response);
            new ViewedAsynk().execute();
        }, error -> {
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("fileType", fileType);
                param.put("product", product);
                param.put("description", description);
                param.put("kcId", kcId);
                param.put("kcType", kcType);
                param.put("empId", empId);
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // The first try waits 30000 ms and the single retry waits 60000 ms, because the default
        // backoff multiplier of 1 adds 30000 × 1 to the timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Posts the end-tracking request with the same six values. They come from the fields set by
     * the last tap and by binding, not from arguments. A success hands off to timeSpentAsynk.
     */
    public void timeSpend() {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        System.out.println("xxxxxxxxxx param" + fullfilename + " g=  " + producttype + " g=  " + description + " g=  " + kcid + " g=  " + kctype + " g=  " + empIdDb);
        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
        queue.getCache().clear();
        String url = hostFile.piel_savekcenddatatracking();

        System.out.println("url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            productTyperesponse = response;
            System.out.println("distributoreResponce " + response);
            new timeSpentAsynk().execute();
        }, error -> {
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("fileType", fullfilename);
                param.put("product", producttype);
                param.put("description", description);
                param.put("kcId", kcid);
                param.put("kcType", kctype);
                param.put("empId", empIdDb);
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Reads msg from the stored response. If parsing fails or the key is missing, status stays
     * null; "Success".equalsIgnoreCase(null) is then false, so only the dialog is dismissed. When
     * msg is "Success" in any letter case, the tapped row's link is parsed as a Uri and offered
     * through a chooser.
     */
    public class ViewedAsynk extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                JSONObject jsnobject = new JSONObject(productTyperesponse);
                status = jsnobject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);
            progressDialog.dismiss();
            if ("Success".equalsIgnoreCase(status)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(pjpModel1.getLink()));
                Intent chooser = Intent.createChooser(intent, "dialog title");
                context.startActivity(chooser);
            }
        }
    }

    /**
     * Parses the response the same way as ViewedAsynk. When msg is "Success" in any letter case,
     * it shows a short toast instead of opening a link. In every case it dismisses the dialog.
     */
    public class timeSpentAsynk extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {

                JSONObject jsnobject = new JSONObject(productTyperesponse);
                status = jsnobject.getString("msg");

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);
            progressDialog.dismiss();
            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(context, "Hope you find the content valuable", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Callback type for passing a selected row out. An instance is supplied through the
     * constructor.
     */
    public interface KwoledgeCenterListner {
        public void onDataselected(ListKCSearchModel pjpModel);
    }
}
