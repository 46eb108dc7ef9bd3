/*
 * Shows the employee's questions as "Q: ..." rows and opens ViewQuestionAnsUniqueActivty for a
 * tapped row, passing its question text and uniqueId. Rows are bound from pjpdataListFiltered,
 * which starts as the full list and is swapped by the Filter from getFilter. The full list is
 * never altered, so an empty filter text brings every row back.
 */
package galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion;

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

public class ViewQuestionRecyclerAdapter extends RecyclerView.Adapter<ViewQuestionRecyclerAdapter.ViewHolder> implements Filterable {

    private List<ListYourQuestion> pjpdataList, pjpdataListFiltered;
    KwoledgeCenterListner kwoledgeCenterListner;


    private final Context context;


    public interface KwoledgeCenterListner{
        public void onDataselected(ListKCSearchModel models);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView view;
        public TextView url_text;
        public LinearLayout mainlayout;
        public ViewHolder(View view) {
            super(view);
            // url_text shows the question text, and view is the tap target that opens the detail
            // screen.
            url_text = (TextView) itemView.findViewById(R.id.url_text);
            this.view = (TextView) itemView.findViewById(R.id.view);
        }
    }

    /**
     * Both fields start as the same list object passed in by reference, so changes the caller
     * makes to it appear after notifyDataSetChanged.
     */
    public ViewQuestionRecyclerAdapter(List<ListYourQuestion> pjpdataList, Context context,KwoledgeCenterListner kwoledgeCenterListner) {
        this.pjpdataList = pjpdataList;
        this.pjpdataListFiltered = pjpdataList;
        this.kwoledgeCenterListner = kwoledgeCenterListner;
        this.context = context;
    }

    @Override
    public ViewQuestionRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.knowledge_center_recyclerview, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewQuestionRecyclerAdapter.ViewHolder viewHolder, final int position) {
        final ListYourQuestion listKCModel = pjpdataListFiltered.get(position);
        viewHolder.url_text.setText("Q: "+listKCModel.getQuestion());


        // When tapped, the listener reads the entry at the bound position from the current
        // filtered list and passes its question and uniqueId. Concatenating with "" turns a null
        // question into the text "null".
        viewHolder.view.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {

                Intent i = new Intent(context, ViewQuestionAnsUniqueActivty.class);
                i.putExtra("question", (""+ pjpdataListFiltered.get(position).getQuestion()));
                i.putExtra("uniqueId",pjpdataListFiltered.get(position).getUniqueId());
                context.startActivity(i);
            }
        }));

    }

    @Override
    public int getItemCount() {
        return  pjpdataListFiltered.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Runs on a background thread. An empty query returns the full list itself.
                // Otherwise a row matches when its question or uniqueId contains the query
                // exactly, case-sensitively: "pay" matches "Salary pay slip" but not "Payment
                // due".
                String charString = charSequence.toString();
                List<ListYourQuestion> resultList;
                if (charString.isEmpty()) {
                    resultList = pjpdataList;
                } else {

                    List<ListYourQuestion> filteredList = new ArrayList<>();
                    for (ListYourQuestion data : pjpdataList) {
                        if (data.getQuestion().contains(charString) || data.getUniqueId().contains(charSequence)) {
                            filteredList.add(data);
                        }


                    }
                    // The field is assigned only in publishResults, on the main thread.
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After the swap every row is rebound, so the positions held by click listeners
                // index the new filtered list; getItemCount then reports its size, for example 3
                // of 10 rows for a narrow query.
                pjpdataListFiltered = (ArrayList<ListYourQuestion>) filterResults.values;
                Log.e("ListSize", "" + pjpdataListFiltered.size());
                notifyDataSetChanged();
            }
        };
    }

}
