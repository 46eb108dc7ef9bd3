/*
 * RecyclerView adapter that shows one row per TargetJSoDataObject, with category, target,
 * achievement, stores-billed and average-billing text, and shades the last row grey as a total
 * row. Each holder keeps its row's original background, so that rows reused for other positions
 * can be set back to it.
 */
package galmevio.pi.DisplayTrendPcs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class DisplayTrendCategoryRecyclerView extends RecyclerView.Adapter<DisplayTrendCategoryRecyclerView.DisplayTrendCategoryRecyclerViewHolder> {
    ArrayList<TargetJSoDataObject> arrayList;
    Context context;

    public DisplayTrendCategoryRecyclerView(Context context, ArrayList<TargetJSoDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public DisplayTrendCategoryRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.display_trend_category_list_recycler_content, parent, false);
        return new DisplayTrendCategoryRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayTrendCategoryRecyclerViewHolder holder, int position) {
        holder.categoryTextview.setText(arrayList.get(position).getCategory());
        holder.tgtTextview.setText(arrayList.get(position).getTgt());
        holder.achTExtview.setText(arrayList.get(position).getAch());
        holder.achPerTExtview.setText(arrayList.get(position).getAchPer());

        // Parses the stores-billed string as a double and prints two decimals, so "12" becomes
        // "12.00"; a null string throws NullPointerException and a non-numeric one throws
        // NumberFormatException.
        holder.noBillsTExtview.setText(String.format("%.2f", Double.valueOf(arrayList.get(position).getNoOfStoresBilled())));
        holder.avgBillingTExtview.setText(arrayList.get(position).getAvgBilling());

        // The percentage text is set above, but this hides it on every bind.
        holder.achPerTExtview.setVisibility(View.GONE);

        // The last position is always treated as the total, so a one-item list shows that single
        // item in grey.
        if (position==arrayList.size()-1){   // set Total layout background color
            holder.mainLayout.setBackground(new ColorDrawable(context.getResources().getColor(R.color.grey)));
        } else {
            // Holders are reused, so a row that once showed the total would keep its grey
            // background without this reset.
            holder.mainLayout.setBackground(holder.defaultBackground);
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class DisplayTrendCategoryRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView categoryTextview, tgtTextview, achTExtview, achPerTExtview, noBillsTExtview, avgBillingTExtview;
        LinearLayout mainLayout;
        Drawable defaultBackground;

        public DisplayTrendCategoryRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryTextview = itemView.findViewById(R.id.dispay_target_trend_category_target_textview);
            tgtTextview = itemView.findViewById(R.id.dispay_target_trend_tgt_target_textview);
            achTExtview = itemView.findViewById(R.id.dispay_target_trend_ach_target_textview);
            achPerTExtview = itemView.findViewById(R.id.dispay_target_trend_achper_target_textview);
            noBillsTExtview = itemView.findViewById(R.id.dispay_target_trend_no_bills_target_textview);
            avgBillingTExtview = itemView.findViewById(R.id.dispay_target_trend_avg_billing_target_textview);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            // Read once, when the holder is created, before any bind changes the background.
            defaultBackground = mainLayout.getBackground();

        }
    }
}
