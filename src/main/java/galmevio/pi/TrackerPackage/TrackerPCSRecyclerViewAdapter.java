/*
 * Binds a list of slider items to RecyclerView rows, each row showing one item's image and name
 * inside a LinearLayout. RecyclerView calls onCreateViewHolder to inflate a row and find its three
 * views once. It then calls onBindViewHolder to fill those views for a position, and getItemCount
 * bounds the positions it asks for.
 */
package galmevio.pi.TrackerPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class TrackerPCSRecyclerViewAdapter extends RecyclerView.Adapter<TrackerPCSRecyclerViewAdapter.TrackerPCSRecyclerViewHolder> {
    Context context;
    /**
     * The adapter keeps the caller's list itself, so later changes to that list appear only after
     * the RecyclerView is told to rebind.
     */
    ArrayList<TrackerPcsTopSliderDataObject> sliderarraylist;

    public TrackerPCSRecyclerViewAdapter(Context context, ArrayList<TrackerPcsTopSliderDataObject> sliderarraylist) {
        this.context = context;
        this.sliderarraylist = sliderarraylist;
    }

    @NonNull
    @Override
    public TrackerPCSRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tracker_pcs_slider_recycler_content, parent, false);

        return new TrackerPCSRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrackerPCSRecyclerViewHolder holder, int position) {
        // The layout id string must parse as a decimal int, for example "1001" becomes view id
        // 1001. Any other text makes parseInt throw NumberFormatException while the row is being
        // bound.
        holder.mainLayout.setId(Integer.parseInt(sliderarraylist.get(position).getLayoutid()));
        holder.itemImagview.setImageResource(sliderarraylist.get(position).getDrawableid());
        holder.itemTextview.setText(sliderarraylist.get(position).getName());

        holder.mainLayout.setOnClickListener(v->{
        });
    }

    @Override
    public int getItemCount() {
        return sliderarraylist.size();
    }

    public static class TrackerPCSRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView itemImagview;
        TextView itemTextview;

        public TrackerPCSRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            // These lookups run once per holder, so rebinding a recycled row reuses these
            // references instead of searching the view tree again.
            mainLayout = itemView.findViewById(R.id.tracker_pcs_slider_main_layout);
            itemImagview = itemView.findViewById(R.id.tracker_pcs_slider_imagview);
            itemTextview = itemView.findViewById(R.id.tracker_pcs_slider_textveiw);
        }
    }
}
