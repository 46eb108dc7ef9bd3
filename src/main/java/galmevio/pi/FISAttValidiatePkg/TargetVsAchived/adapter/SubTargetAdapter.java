/*
 * Binds one card's sub-category rows, showing target quantity, target price, sales price and sold
 * quantity for each ValueTargetModel in the list it is given. MainRecyclerAdapter creates one of
 * these for each card it binds.
 */
package galmevio.pi.FISAttValidiatePkg.TargetVsAchived.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import galmevio.pi.FISAttValidiatePkg.TargetVsAchived.ValueTargetModel;
import galmevio.pi.R;

public class SubTargetAdapter extends RecyclerView.Adapter<SubTargetAdapter.MyViewHolder> {
    public List<ValueTargetModel> valueList;
    private final Context context;
    HashMap<String, List<ValueTargetModel>> updateData= new HashMap<>();

    public SubTargetAdapter(List<ValueTargetModel> valueModelList, Context context) {
        this.valueList = valueModelList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.fis_achivement_recycler,
                parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ValueTargetModel valueModel = valueList.get(position);
        holder.textViewTitle.setText(valueModel.getTsubcategory());
        holder.target.setText(valueModel.getTargetqty());
        // Prices get a fixed ".00" suffix, so a target price of "40" shows as "40.00".
        holder.targettotal.setText(valueModel.getTargetprice()+".00");
        holder.total.setText(valueModel.getSalesprice()+".00");
        holder.achieved.setText(valueModel.getSaleqty());
        // Stores the whole list under this row's sub-category name; a repeated name replaces the
        // earlier entry.
        updateData.put(valueModel.getTsubcategory(), valueList);

    }

    @Override
    public int getItemCount() {
        return valueList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTitle;
        private TextView targettotal,total,target,achieved;

        public MyViewHolder(View itemView) {
            super(itemView);

            //----- sub category id--------

            textViewTitle = itemView.findViewById(R.id.subCategory);
            targettotal = itemView.findViewById(R.id.targettotal);
            total = itemView.findViewById(R.id.total);
            target = itemView.findViewById(R.id.target);
            achieved = itemView.findViewById(R.id.achieved);

        }
    }
}
