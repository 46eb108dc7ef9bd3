/*
 * Shows dealer trend records in a RecyclerView, one row per ListPSCDisplaytrend, with dealer id,
 * dealer name, product and quantity each after a fixed label. RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its four TextViews in ViewHolder, then
 * onBindViewHolder to fill them from the list entry at that position.
 */
package galmevio.pi.JsoModulNew.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.JsoModulNew.model.ListPSCDisplaytrend;
import galmevio.pi.R;

public class DisplayTrendsAdapterJson extends RecyclerView.Adapter<DisplayTrendsAdapterJson.ViewHolder> {
    /**
     * Holds the caller's list by reference, so later changes to it show up only after the caller
     * notifies the adapter.
     */
    private ArrayList<ListPSCDisplaytrend> listdata;
    Context context;

    public DisplayTrendsAdapterJson(ArrayList<ListPSCDisplaytrend> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.display_trend_jso_recycler, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // String concatenation turns a null value into the text "null" rather than failing.
        holder.ndwcode.setText("NDW: " + listdata.get(position).getDealerId());
        holder.dealername.setText("Dealer: " + listdata.get(position).getDealerName());
        holder.model.setText("Model: " + listdata.get(position).getProductName());
        holder.quty.setText("QTY: " + listdata.get(position).getQty());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView model;
        public TextView quty;
        public TextView dealername;
        public TextView ndwcode;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per inflated row, and each id must exist in
            // display_trend_jso_recycler or its field stays null.
            this.model = (TextView) itemView.findViewById(R.id.model);
            this.quty = (TextView) itemView.findViewById(R.id.quty);
            this.dealername = (TextView) itemView.findViewById(R.id.dealername);
            this.ndwcode = (TextView) itemView.findViewById(R.id.ndwcode);
        }
    }
}
