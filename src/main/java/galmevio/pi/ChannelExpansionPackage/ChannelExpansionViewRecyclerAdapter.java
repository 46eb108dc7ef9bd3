/*
 * Binds the fragment's list of request rows to a RecyclerView. The adapter keeps the list it is
 * given, not a copy, so its item count follows that list's current size. Each position's four
 * strings go into four TextViews that the holder looks up once when it is created.
 */
package galmevio.pi.ChannelExpansionPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class ChannelExpansionViewRecyclerAdapter extends RecyclerView.Adapter<ChannelExpansionViewRecyclerAdapter.ChannelExpansionViewRecyclerViewHolder> {
    Context context;
    ArrayList<ChannelExpansionViewDataObject> arrayList;

    public ChannelExpansionViewRecyclerAdapter(Context context, ArrayList<ChannelExpansionViewDataObject> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public ChannelExpansionViewRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used: every row inflates the same layout, unattached, leaving
        // RecyclerView to add it to parent.
        View view= LayoutInflater.from(context).inflate(R.layout.channel_expansion_view_recycler_content,parent,false);
        return new ChannelExpansionViewRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelExpansionViewRecyclerViewHolder holder, int position) {
        // Reads the same list the fragment fills, so the row text is whatever that list holds when
        // the row is bound.
        final int pos=position;
        holder.dealerNameAddressTextview.setText(arrayList.get(pos).getDealerName());
        holder.distributerNameTextview.setText(arrayList.get(pos).getDistributorName());
        holder.asmIdNameTextview.setText(arrayList.get(pos).getAsmName());
        holder.statusAddressTextview.setText(arrayList.get(pos).getStatus());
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
     * Returning the position makes each position its own view type, so a holder is reused only for
     * its own position and onCreateViewHolder runs for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Static, so it holds no reference to the adapter; the four views are found once per holder
     * and reused on every bind.
     */
    public static class ChannelExpansionViewRecyclerViewHolder extends RecyclerView.ViewHolder{
        TextView dealerNameAddressTextview,distributerNameTextview,asmIdNameTextview,statusAddressTextview;
        public ChannelExpansionViewRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            dealerNameAddressTextview = (TextView) itemView.findViewById(R.id.channel_expansion_view_dealer_name_address_textview);
            distributerNameTextview = (TextView) itemView.findViewById(R.id.channel_expansion_view_distrubuter_name_textview);
            asmIdNameTextview = (TextView) itemView.findViewById(R.id.channel_expansion_view_asm_name_id_textview);
            statusAddressTextview = (TextView) itemView.findViewById(R.id.channel_expansion_view_status_textview);
        }
    }
}
