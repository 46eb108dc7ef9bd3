/*
 * Shows score-card rows in a RecyclerView and narrows them by text search. The adapter keeps two
 * lists: the full list passed in, which is the caller's own list object, and the displayed list,
 * which starts as that same object. getFilter matches the query against each row, and
 * publishResults swaps the displayed list and redraws; binding and the item count read the
 * displayed list.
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

public  class ScoreCardAdapter extends RecyclerView.Adapter<ScoreCardAdapter.ViewHolder> implements Filterable {
    /**
     * Full data set; because it is the caller's list object, rows the caller adds later are
     * included in the next filter pass.
     */
    private List<ScoreCardModel> pjpdataList;
    /**
     * Rows currently on screen; the same object as the full list until a non-empty query narrows
     * it.
     */
    private List<ScoreCardModel> pjpdataListFiltered;
    private final Context context;
    MyListner kwoledgeCenterListner;

    public interface MyListner {
        void onDataselected(ListKCSearchModel subModel);
    }

    public ScoreCardAdapter(final List<ScoreCardModel> pjpdataList, Context context,MyListner kwoledgeCenterListner) {
        this.pjpdataList = pjpdataList;
        this.pjpdataListFiltered = pjpdataList;
        this.kwoledgeCenterListner = kwoledgeCenterListner;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         /*Inflating The Layout*/
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_score_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes the displayed list, so it must be below getItemCount; each of the six
        // text views gets one string field of the model.
        final ScoreCardModel model = pjpdataListFiltered.get(position);
        holder.date.setText(model.getTrainingDate());
        holder.pre.setText(model.getPre());
        holder.post.setText(model.getPost());
        holder.category.setText(model.getCategory());
        holder.product.setText(model.getProduct());
        holder.total.setText(model.getTotal());


    }

    @Override
    public int getItemCount() {
        return pjpdataListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ScoreCardModel> result;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = pjpdataList;
                } else {
                    List<ScoreCardModel> filteredList = new ArrayList<>();
                    for (ScoreCardModel row : pjpdataList) {
                        // Matching is a case-sensitive substring test on category or training
                        // date; the query Saf keeps a row with category Safety but not one with
                        // safety.
                        if (row.getCategory().contains(charString) || (row.getTrainingDate().contains(charSequence))) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // The result is handed back through FilterResults for publishResults to
                // apply.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because the result is either the caller's list, which the
                // activity creates as an ArrayList, or the new ArrayList built above.
                pjpdataListFiltered = (ArrayList<ScoreCardModel>) filterResults.values;
                Log.e("ListSize", "" + pjpdataListFiltered.size());
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
         public TextView date,pre,post,category,product,total;
         public LinearLayout mainlayout;




        /**
         * Each child view is looked up once per inflated row, so binding only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            mainlayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            pre = (TextView) itemView.findViewById(R.id.pre);
            post = (TextView) itemView.findViewById(R.id.post);
            category = (TextView) itemView.findViewById(R.id.category);
            product = (TextView) itemView.findViewById(R.id.product);
            total = (TextView) itemView.findViewById(R.id.total);

        }
    }

}
