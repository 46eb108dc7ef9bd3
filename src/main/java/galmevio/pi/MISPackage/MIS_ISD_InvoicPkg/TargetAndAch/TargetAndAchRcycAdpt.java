/*
 * Adapts a list of TargetAchDataObject rows to a RecyclerView, inflating target_recycler_content
 * for each row and showing the five strings exactly as received, without the numeric parsing the
 * fragment applies to its totals. The adapter keeps the list reference it is given, so the item
 * count follows that list's current size. Each holder looks up its five text views once, so
 * binding only sets text.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.TargetAndAch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class TargetAndAchRcycAdpt extends RecyclerView.Adapter<TargetAndAchRcycAdpt.RcycViewHolder> {

    Context context;
    ArrayList<TargetAchDataObject> arrayList;

    public TargetAndAchRcycAdpt(Context context, ArrayList<TargetAchDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = layoutInflater.inflate(R.layout.target_recycler_content, parent, false);

        return new RcycViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, int position) {

        // value and volume go to the target columns, and valueSum and volumeSum to the achieved
        // columns.
        String categoryFromData = arrayList.get(position).getCategory();
        String targetValFromData = arrayList.get(position).getValue();
        String achValFromData = arrayList.get(position).getValueSum();
        String targetVolFromData = arrayList.get(position).getVolume();
        String achVolFromData = arrayList.get(position).getVolumeSum();

        holder.categoryTextview.setText(categoryFromData);
        holder.targetValTextview.setText(targetValFromData);
        holder.achValTextview.setText(achValFromData);
        holder.targetVolTextview.setText(targetVolFromData);
        holder.achVolTextview.setText(achVolFromData);

    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, so no rows are drawn.
        return arrayList.size();
    }

    /**
     * Views are found once when the holder is created; recycled holders are refilled through
     * onBindViewHolder.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTextview, targetVolTextview,
                achVolTextview, targetValTextview, achValTextview;

        public RcycViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryTextview = (TextView) itemView.findViewById(R.id.target_recycler_content_category_textview);
            targetVolTextview = (TextView) itemView.findViewById(R.id.target_recycler_content_target_volume_textview);
            achVolTextview = (TextView) itemView.findViewById(R.id.target_recycler_content_ach_volume_textview);
            targetValTextview = (TextView) itemView.findViewById(R.id.target_recycler_content_target_value_textview);
            achValTextview = (TextView) itemView.findViewById(R.id.target_recycler_content_ach_value_textview);

        }
    }

}
