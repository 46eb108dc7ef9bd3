/*
 * Shows a list of training sessions and lets the user answer each pending one.
 * TrainingScheduleActivity hands over its list, and the Filter swaps pjpdataListFiltered, which
 * backs every position and the item count. On a pending row, the interested button posts a join
 * ("Y") straight away. The other action button opens a dialog that needs a reason before posting a
 * decline ("N"). Both answers go through submitQuestion, whose result is shown only as a toast,
 * and a successful join closes the host Activity.
 */
package galmevio.pi.pielmodule.ui.TrainingSchedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Scroller;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainigScheduleRecyclerAdapter extends RecyclerView.Adapter<TrainigScheduleRecyclerAdapter.ViewHolder> implements Filterable {
    MyListner kwoledgeCenterListner;
    private final Context context;
    HostFile hostFile = new HostFile();
    /**
     * The full, unfiltered list; every filter pass searches this one, so earlier filtering never
     * narrows later searches.
     */
    private List<ListTrainingScheduleModel> pjpdataList;
    /**
     * The list the rows come from; it starts as the same reference as pjpdataList, so every row
     * shows until a filter result is published.
     */
    private List<ListTrainingScheduleModel> pjpdataListFiltered;

    public TrainigScheduleRecyclerAdapter(List<ListTrainingScheduleModel> pjpdataList, Context context, MyListner listner) {
        this.pjpdataList = pjpdataList;
        this.pjpdataListFiltered = pjpdataList;
        this.kwoledgeCenterListner = listner;
        this.context = context;

    }

    /**
     * Callback type for the host screen; TrainingScheduleActivity implements it and passes itself
     * in as the third constructor argument.
     */
    public interface MyListner {
        void onDataselected(ListKCSearchModel listKCSearchModel);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row layout's own width and height settings apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.training_schedule_recylelayout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position indexes the filtered list, matching getItemCount, so after a search
        // position 0 is the first match, not the first training.
        ListTrainingScheduleModel model = pjpdataListFiltered.get(position);
        holder.date.setText("Date: " + model.getTrainingDate());
        holder.trainingname.setText("Type: " + model.getTrainingName());
        holder.trainerName.setText("Trainer: " + model.getTrainerName());
        holder.venue.setText("Venue: " + model.getVenue());
        holder.time.setText("Time: " + model.getTrainingTime());
        // Joining with an empty string makes a null type name show as the text "null" instead of
        // failing.
        holder.typeName.setText("" + model.getTypeName());
        // Status "Y" (joined) and "N" (declined) hide both action views. "E" shows Pending
        // and both action views.
        if (model.getStatus().equals("Y")) {
            holder.status.setText(" Already Joined");
            holder.acceptReject.setVisibility(View.GONE);
            holder.intrested.setVisibility(View.GONE);
        }
        if (model.getStatus().equals("N")) {
            holder.status.setText("Not Intrested");
            holder.acceptReject.setVisibility(View.GONE);
            holder.intrested.setVisibility(View.GONE);
        }
        if (model.getStatus().equals("E")) {
            holder.status.setText("Pending");
            holder.acceptReject.setVisibility(View.VISIBLE);
            holder.intrested.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind because holders are recycled, and each lambda
        // captures this row's model, so a click always acts on the training shown in that row.
        holder.acceptReject.setOnClickListener(v -> showDialog(context, model.getEmpID(), model.getTrainingId()));
        // A join needs no reason, so remarks are sent empty; submitQuestion checks for a reason
        // only when the status is "N".
        holder.intrested.setOnClickListener(v -> {
            submitQuestion(model.getEmpID(), model.getTrainingId(), "Y", "", "Y");

        });

    }


    @Override
    public int getItemCount() {
        return pjpdataListFiltered.size();
    }

    @SuppressLint("LongLogTag")
    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the list swap and the notify happen where views may be touched.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String Key = constraint.toString();
                List<ListTrainingScheduleModel> result;
                // An empty query returns the full list itself rather than a copy, which restores
                // every row.
                if (Key.isEmpty()) {
                    result = pjpdataList;
                } else {
                    ArrayList<ListTrainingScheduleModel> filteredList = new ArrayList<>();
                    for (ListTrainingScheduleModel androidVersion : pjpdataList) {
                        // The match is a case-sensitive substring test on training name or trainer
                        // name: with the query "Saf", a training called "Safety Drill" matches,
                        // but "safety drill" does not.
                        if (androidVersion.getTrainingName().contains(Key) || androidVersion.getTrainerName().contains(constraint)) {
                            filteredList.add(androidVersion);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressLint("LongLogTag")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list replaces the current one wholesale, and notifyDataSetChanged
                // rebinds every row because the number of rows may have changed.
                pjpdataListFiltered = (ArrayList<ListTrainingScheduleModel>) results.values;
                Log.e("ListSize", pjpdataListFiltered.size() + "");
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Each view is looked up once per inflated row, and the lookups are reused on every rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView acceptReject, intrested, typeName, trainingname, time, trainerName, venue, date, status;

        public ViewHolder(View view) {
            super(view);

            acceptReject = view.findViewById(R.id.acceptReject);
            intrested = view.findViewById(R.id.intrested);
            typeName = view.findViewById(R.id.typeName);
            trainingname = view.findViewById(R.id.trainingname);
            time = view.findViewById(R.id.time);
            trainerName = view.findViewById(R.id.trainerName);
            venue = view.findViewById(R.id.venue);
            date = view.findViewById(R.id.date);
            status = view.findViewById(R.id.status);

        }
    }

    // Sends the joining status of a training to the server
    public void submitQuestion(String empid, String answer_rno, String joinStaus, String resion, String flag)
    {

        // All calls share the app's request queue, and each call clears its cache, so the POST
        // never gets a cached reply.
        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
        queue.getCache().clear();

        // A decline with no reason stops here with a toast and sends nothing; "Y" with an empty
        // reason passes, as does "N" with a reason such as "on leave".
        if (joinStaus.equalsIgnoreCase("N") && resion.isEmpty()) {
            Toast.makeText(context, "Please enter reason of rejection", Toast.LENGTH_SHORT).show();
        } else {

            final String url = hostFile.piel_saveTrainingJoiningStatus();

            System.out.println("Url " + url);

            StringRequest strReq = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("piel_saveTrainingJoiningStatus " + response);

                    try {
                        JSONObject obj = new JSONObject(response);
                        // If the reply has no "msg" key, getString throws JSONException, which is
                        // only printed, so the user then sees no toast at all.
                        if (obj.getString("msg").equalsIgnoreCase("Success")) {
                            if (joinStaus.equalsIgnoreCase("N"))
                                Toast.makeText(context, "Status saved successfully", Toast.LENGTH_SHORT).show();
                            // After a join, the screen is closed; this cast needs the adapter's
                            // context to be an Activity, which the schedule screen supplies.
                            if (joinStaus.equalsIgnoreCase("Y")) {
                                Toast.makeText(context, "Join successfully", Toast.LENGTH_SHORT).show();
                                ((Activity) context).finish();
                            }
                        }

                        if (obj.getString("msg").equalsIgnoreCase("Fail")) {
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every error type is logged here, and the user sees a message.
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
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();


                }
            }) {


                /**
                 * Passing the request parameters
                 * */
                @Override
                protected Map<String, String> getParams() {
                    // These are sent as a form-encoded POST body; srno is always "1", and the
                    // training id passed in as answer_rno goes out under "trainingId".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("empId", empid);
                    params.put("srno", "1");
                    params.put("joiningStatus", joinStaus);
                    params.put("remarks", resion);
                    params.put("trainingId", answer_rno);
                    System.out.println("param = " + params);

                    return params;
                }

            };
            // This stops Volley from storing the reply, together with the cache clear above.
            strReq.setShouldCache(false);
            // The request times out after 30000 ms and is retried once; with a multiplier of 1.0,
            // the retry's timeout grows to 30000 + 30000 × 1.0 = 60000 ms.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            // Adding request to request queue
            queue.add(strReq);
        }

    }


    //Reject Dailog Box
    public void showDialog(final Context activity, String empid, String triningId) {
        // The dialog is built on each click, so the reason box always starts empty and carries the
        // empid and training id of the row that was clicked.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.traingschedule_dialog_layout);

        EditText resion = (EditText) dialog.findViewById(R.id.resion_text);
        resion.setScroller(new Scroller(activity));
        // The reason field shows a single line and scrolls vertically when the text is longer.
        resion.setMaxLines(1);
        resion.setVerticalScrollBarEnabled(true);
        // This later call overrides the setCancelable(false) above, so back or an outside tap can
        // still close the dialog without sending anything.
        dialog.setCancelable(true);

        Button cancel = (Button) dialog.findViewById(R.id.btncn);
        // This button submits the decline: with no text it shows a toast and keeps the dialog
        // open, and otherwise it posts "N" with the typed reason and then dismisses the dialog.
        cancel.setOnClickListener(v -> {
            if (resion.getText().toString().equals(null) || resion.getText().toString().isEmpty()) {
                Toast.makeText(activity, "Please enter reason", Toast.LENGTH_SHORT).show();
            } else {
                submitQuestion(empid, triningId, "N", resion.getText().toString(), "N");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
