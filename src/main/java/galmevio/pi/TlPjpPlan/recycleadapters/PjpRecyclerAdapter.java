/*
 * Binds plan entries to rows that show the code, date and status, and filters the rows by search
 * text. It keeps the full list and a filtered list. The filtered list starts as the same list,
 * drives getItemCount and onBindViewHolder, and is replaced by publishResults after each filter
 * pass. Tapping a row shows a toast with the code and position, then opens TrackerPCS with the
 * code and dealer name as extras.
 */
package galmevio.pi.TlPjpPlan.recycleadapters;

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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galmevio.pi.R;
import galmevio.pi.TlPjpPlan.PJPModel;
import galmevio.pi.TrackerPackage.TrackerPCS;

public class PjpRecyclerAdapter extends RecyclerView.Adapter<PjpRecyclerAdapter.ViewHolder>implements Filterable {



    /**
     * The full, unfiltered list; every filter pass searches this list, so narrowing the text never
     * compounds on an earlier result.
     */
    private List<PJPModel> pjpdataList;
    /**
     * The rows currently on screen; all position lookups go through this list, not the full one.
     */
    private List<PJPModel> pjpdataListFiltered;
    private final Context context;
    PJPPLanAdapterListener pjppLanAdapterListener;


    public PjpRecyclerAdapter(List<PJPModel> pjpdataList, Context context, PJPPLanAdapterListener pjppLanAdapterListener) {
        this.pjpdataList = pjpdataList;
        // Both fields start as the caller's list itself, so every row is shown until a filter
        // runs.
        this.pjpdataListFiltered = pjpdataList;
        this.pjppLanAdapterListener = pjppLanAdapterListener;
        this.context = context;
    }

    @Override
    public PjpRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pjp_data_recyclerview, viewGroup, false);
        return new PjpRecyclerAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        PJPModel pjpModel = pjpdataListFiltered.get(position);
        holder.ndwcode.setText(pjpModel.getNDWDCode());
        holder.date.setText(pjpModel.getPjpdate());
        holder.status.setText(pjpModel.getPjpstatus());

        holder.mainlayout.setOnClickListener(v -> {
            // The code is read back from the bound TextView, which holds the same value as the
            // model's NDWD code.
            String ndwstring = holder.ndwcode.getText().toString();
            Toast.makeText(context,ndwstring+"    "+position,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context,TrackerPCS.class);
            intent.putExtra("ndwcode",ndwstring);
            // Uses the position captured when the row was bound, looked up in the filtered list
            // that was current at bind time.
            intent.putExtra("dealername",pjpdataListFiltered.get(position).getDealerName());
            context.startActivity(intent);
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
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<PJPModel> result;
                // An empty query returns the full list, which undoes any earlier filtering.
                if (charString.isEmpty()) {
                    result = pjpdataList;
                } else {

                    List<PJPModel> filteredList = new ArrayList<>();
                    for (PJPModel pjpModel : pjpdataList) {

                        // match on PJP date or NDWD code
                        if (pjpModel.getPjpdate().contains(charString) || pjpModel.getNDWDCode().contains(charSequence)) {
                            filteredList.add(pjpModel);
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
                // Android's Filter runs performFiltering on a worker thread and this method on the
                // main thread. The cast requires an ArrayList, which holds for both the new
                // filtered list and the list the activity passes in.
                pjpdataListFiltered = (ArrayList<PJPModel>) filterResults.values;
                Log.e("ListSize", "" + pjpdataListFiltered.size());
                // The filtered list can change length and order, so every row is rebound rather
                // than notifying single items.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row's child views once at creation so that binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView date;
        public TextView ndwcode;
        public LinearLayout mainlayout;
        public TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            date =  itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
            mainlayout = itemView.findViewById(R.id.mainlayout);
            ndwcode = itemView.findViewById(R.id.ndwcode);
        }

    }

    /**
     * Implemented by the activity that owns the adapter; it takes the PJPModel of a chosen entry.
     */
    public interface PJPPLanAdapterListener{
        void onDataselected(PJPModel pjpModel);
    }



}
