/*
 * Supplies a RecyclerView with ten rows, each an inflated copy of the promoter row layout with no
 * data bound to it. The holder keeps only the row view, and the context passed to the constructor
 * is used only to get the inflater.
 */
package galmevio.pi.CoolPromotersPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import galmevio.pi.R;

public class CoolPromoterRecyclerAdapter extends RecyclerView.Adapter<CoolPromoterRecyclerAdapter.CoolPromoterRecyclerViewHolder> {

    Context context;
    public CoolPromoterRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CoolPromoterRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.cool_promoters_recycler_content,parent,false);
        return new CoolPromoterRecyclerAdapter.CoolPromoterRecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final CoolPromoterRecyclerViewHolder holder, int position) {



    }

    @Override
    public int getItemCount()
    {
        // The count is a fixed number rather than the size of a data source, so the list always
        // shows ten identical rows.
        return 10;
    }

    public static class CoolPromoterRecyclerViewHolder extends RecyclerView.ViewHolder {

        public CoolPromoterRecyclerViewHolder(View itemView)
        {
            super(itemView);
        }
    }

}
