/*
 * Shows SubCategory entries as rows of a RecyclerView, one row per list element.
 * onCreateViewHolder inflates the store_final_target_recycler layout, and the ViewHolder looks up
 * its five text views once. onBindViewHolder then copies the entry's category, target and sale
 * figures into them. The constructor stores the caller's list by reference and reads it on every
 * bind and count, so it must not be null.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.totalmodel.SubCategory;
import galmevio.pi.R;

public class TargetAchiveAdptr extends RecyclerView.Adapter<TargetAchiveAdptr.ViewHolder> {
    private final Context context;
    private ArrayList<SubCategory> subCategories;

    /**
     * Caches the row's text views so findViewById runs once per inflated row instead of on every
     * rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView targetqty;
        TextView targetvalue;
        TextView achievtqty;
        TextView achievvalue;
        TextView categoryType;

        public ViewHolder(View targetAchivementList) {
            super(targetAchivementList);

            targetqty = (TextView) targetAchivementList.findViewById(R.id.targetqty);
            targetvalue = (TextView) targetAchivementList.findViewById(R.id.targetvalue);
            achievtqty = (TextView) targetAchivementList.findViewById(R.id.achievtqty);
            achievvalue = (TextView) targetAchivementList.findViewById(R.id.achievvalue);
            categoryType = (TextView) targetAchivementList.findViewById(R.id.categoryType);
        }
    }

    public TargetAchiveAdptr(Context context, ArrayList<SubCategory> subCategories) {
        this.subCategories = subCategories;//adapter class Constructor
        this.context = context;
    }

    @Override
    public TargetAchiveAdptr.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the layout's size params apply.
        View targetView = inflater.inflate(R.layout.store_final_target_recycler, parent, false);
        TargetAchiveAdptr.ViewHolder viewHolder = new TargetAchiveAdptr.ViewHolder(targetView);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(TargetAchiveAdptr.ViewHolder holder, final int position) {
        holder.targetqty.setText(subCategories.get(position).getTargetqty());
        // The price text gets ".00" appended without any parsing, so "1500" shows as "1500.00".
        holder.targetvalue.setText(subCategories.get(position).getTargetprice()+".00");
        holder.achievtqty.setText(subCategories.get(position).getSaleqty());
        holder.achievvalue.setText(subCategories.get(position).getSalesprice()+".00");
        holder.categoryType.setText(subCategories.get(position).getCategory());

    }
    @Override
    public int getItemCount() {
        return subCategories.size();
    }
}
