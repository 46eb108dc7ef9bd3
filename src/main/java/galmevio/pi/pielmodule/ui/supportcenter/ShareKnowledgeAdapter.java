/*
 * RecyclerView adapter that shows one row per question, with employee id, branch, name and
 * question. Tapping the row's answer view opens ShareAnswerActvity with that row's details. It
 * holds a full list and a displayed list, which start as the same caller-owned object. getFilter
 * swaps the displayed list for rows whose question or branch contains the query, and binding and
 * item count read only the displayed list.
 */
package galmevio.pi.pielmodule.ui.supportcenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

public class ShareKnowledgeAdapter extends RecyclerView.Adapter<ShareKnowledgeAdapter.ViewHolder> implements Filterable{

    /**
     * The constructor stores the caller's list without copying, so changes the activity makes to
     * it show after notifyDataSetChanged.
     */
    private List<ShareKnowledgeModel> pjpdataListFiltered, pjpdataList;
    private final Context context;
    MyListner myListner;

    public ShareKnowledgeAdapter(List<ShareKnowledgeModel> pjpdataList, Context context, MyListner myListner) {
        this.pjpdataList = pjpdataList;
        this.pjpdataListFiltered = pjpdataList;
        this.myListner = myListner;
        this.context = context;
    }

    @Override
    public ShareKnowledgeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_adapter_recycler, parent, false);
        return new ShareKnowledgeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareKnowledgeAdapter.ViewHolder holder, int position) {
        ShareKnowledgeModel data = pjpdataListFiltered.get(position);
        // The holder names don't match the content: date shows the employee id, trainerName the
        // branch, time the name and status the question.
        holder.date.setText("EmpId: " + data.getEmpId());
        holder.trainerName.setText("Branch: " + data.getBranchName());
        holder.time.setText(data.getEmpName());
        holder.status.setText(data.getQuestion());

        // The lambda captures this row's data, and each bind replaces the listener, so a reused
        // holder always opens its current row.
        holder.answer.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShareAnswerActvity.class);
            intent.putExtra("name", data.getEmpName());
            intent.putExtra("empId", data.getEmpId());
            intent.putExtra("question", data.getQuestion());
            intent.putExtra("branch", data.getBranchName());
            intent.putExtra("uniqueId", data.getUniqueId());
            // The extra keys, including lowercase "hanswer", must match those ShareAnswerActvity
            // reads.
            intent.putExtra("hanswer", data.gethAnswer());
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return pjpdataListFiltered.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date, trainingname, time, trainerName, venue, typeName, status,answer;
        public LinearLayout mainlayout;

        public ViewHolder(View view) {
            super(view);
            mainlayout = view.findViewById(R.id.layout);
            typeName =  view.findViewById(R.id.typeName);
            answer =  view.findViewById(R.id.answer);
            trainingname =  view.findViewById(R.id.trainingname);
            time = view.findViewById(R.id.time);
            trainerName =  view.findViewById(R.id.trainerName);
            venue =  view.findViewById(R.id.venue);
            date = view.findViewById(R.id.date);
            status = view.findViewById(R.id.status);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise a row is kept when its question
                // or branch contains the query, case-sensitively: for "North", branch "North Zone"
                // is kept but "north zone" is not.
                String charString = charSequence.toString();
                List<ShareKnowledgeModel> result;
                if (charString.isEmpty()) {
                    result = pjpdataList;
                } else {
                    List<ShareKnowledgeModel> filteredList = new ArrayList<>();
                    for (ShareKnowledgeModel row : pjpdataList) {
                        if (row.getQuestion().contains(charString) || row.getBranchName().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Runs on the main thread after filtering, replacing the displayed list and
                // redrawing every row.
                pjpdataListFiltered = (ArrayList<ShareKnowledgeModel>) filterResults.values;
                Log.e("ListSize", "" + pjpdataListFiltered.size());
                notifyDataSetChanged();
            }
        };
    }

    public interface MyListner {
        void onDataselected(ListKCSearchModel model);
    }
}
