/*
 * Shows TNI score rows in a RecyclerView, colours each row by the share of questions scored, and
 * filters rows by text. The full list is the caller's list object, and the displayed list starts
 * as that same object; getFilter builds a narrowed list, and publishResults swaps it in and
 * redraws. Binding reads the displayed list and parses the question total and the score as floats
 * to pick a background colour.
 */
package galmevio.pi.pielmodule.ui.trainnigscore;

import android.content.Context;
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

public  class TNIScoreAdapter extends RecyclerView.Adapter<TNIScoreAdapter.ViewHolder> implements Filterable {
    private List<TniScoreModel> pjpdataList;
    private List<TniScoreModel> pjpdataListFiltered;
    private final Context context;
    MyListner kwoledgeCenterListner;
    /**
     * Scratch values overwritten on every bind; nothing in them carries from one row to the next.
     */
    float scored;
    float total_marks;
    float percentage;

    public interface MyListner {
        void onDataselected(ListKCSearchModel subModel);
    }

    public TNIScoreAdapter(final List<TniScoreModel> pjpdataList, Context context, MyListner kwoledgeCenterListner) {
        this.pjpdataList = pjpdataList;
        this.pjpdataListFiltered = pjpdataList;
        this.kwoledgeCenterListner = kwoledgeCenterListner;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         /*Inflating The Layout*/
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tni_score_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TniScoreModel model = pjpdataListFiltered.get(position);
        holder.date.setText(model.getTestDate());
        // Both labels are built by prefixing the raw strings from the model.
        holder.totalQuestion.setText("Total Question: "+model.getQueTotal());
       holder.scored.setText("Total Score: "+model.getTotalscore());
        // Both strings must parse as floats, or Float.parseFloat throws NumberFormatException
        // during binding.
        total_marks = Float.parseFloat(model.getQueTotal());
        scored = Float.parseFloat(model.getTotalscore());
        // Float division gives the percentage: 9 of 20 is 45.0 and red, 11 of 20 is 55.0 and
        // orange, 12 of 20 is 60.0 and green; a value such as 59.5 also falls in the green band.
        percentage= ((scored/total_marks)*100);

        // background colour by score band
        if(percentage<=45)
        {
            holder.mainlayout.setBackgroundResource(R.color.red);
        }
        else if(percentage>45&&percentage<=59)
        {

            holder.mainlayout.setBackgroundResource(R.color.orange);
        }
        else if(percentage>59)
        {

            // With a total of 0, a score above 0 gives Infinity and lands in this band, while a
            // score of 0 gives NaN, matches no band, and leaves the recycled view with its earlier
            // background.
            holder.mainlayout.setBackgroundResource(R.color.green_save);
        }




    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so it shrinks while a query is active.
        return pjpdataListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<TniScoreModel> result;
                // An empty query brings back the full list object itself.
                if (charString.isEmpty()) {
                    result = pjpdataList;
                } else {
                    List<TniScoreModel> filteredList = new ArrayList<>();
                    for (TniScoreModel row : pjpdataList) {
                        // Case-sensitive substring test on test date or total score; the query 2
                        // keeps a row scored 12.
                        if (row.getTestDate().contains(charString) || (row.getTotalscore().contains(charSequence))) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because the result is either the caller's ArrayList or the new
                // ArrayList built above.
                pjpdataListFiltered = (ArrayList<TniScoreModel>) filterResults.values;
                Log.e("ListSize", "" + pjpdataListFiltered.size());
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
         public TextView date,totalQuestion,scored;
         public LinearLayout mainlayout;




        /**
         * Each child view is looked up once per inflated row, so binding only sets text and
         * background.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            mainlayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            scored = (TextView) itemView.findViewById(R.id.scored);
            totalQuestion = (TextView) itemView.findViewById(R.id.totalquetion);
        }
    }

}
