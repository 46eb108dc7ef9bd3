/*
 * Shows SOSaleoutDataObject rows in a RecyclerView, picking one of two layouts by the row type
 * string. Rows of type "view" show category, model and quantity only. Other rows also show an add
 * field, and a tap on it passes that row's category and model to the OnImageClickListener given at
 * construction. The list is held by reference, so the owner can change it in place and call
 * notifyDataSetChanged.
 */
package galmevio.pi.JsoSellOutPackage.soselloutupload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class SOSaleoutRecyclerView extends RecyclerView.Adapter<SOSaleoutRecyclerView.KnowledgeCenterRecyclerViewHolder> {
    ArrayList<SOSaleoutDataObject> kcDescList;
    Context context;
    OnImageClickListener onImageClickListener;
    public SOSaleoutRecyclerView(Context context, ArrayList<SOSaleoutDataObject> kcDescList,OnImageClickListener onImageClickListener) {
        this.context = context;
        this.kcDescList = kcDescList;
        this.onImageClickListener = onImageClickListener;

    }

    @Override
    public KnowledgeCenterRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType is not overridden, so viewType is 0 here and the first row's type picks
        // the layout for every row. An empty list never reaches this point because getItemCount
        // returns 0.
        if(kcDescList.get(viewType).getType().equals("view")){
            view = LayoutInflater.from(context).inflate(R.layout.sosale_recyclerview_2, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.so_sale_out_recyclerview, parent, false);
        }
        return new KnowledgeCenterRecyclerViewHolder(view);
    }

    /**
     * Callback for taps on a row's add field, given the row's category and model.
     */
    public interface OnImageClickListener {
        void onItemClick( String category, String model);
    }

    @Override
    public void onBindViewHolder(KnowledgeCenterRecyclerViewHolder holder,final int position) {

        if(kcDescList.get(position).getType().equals("view")){
            holder.category.setText(kcDescList.get(position).getCategory());
            holder.model.setText(kcDescList.get(position).getModel());
            holder.qty.setText(kcDescList.get(position).getQty());
        } else {
            holder.category.setText(kcDescList.get(position).getCategory());
            holder.model.setText(kcDescList.get(position).getModel());
            holder.qty.setText(kcDescList.get(position).getQty());
            // Only this branch touches add, and the holder looks that view up only when the first
            // row is not of type "view", so the two checks have to agree.
            holder.add.setText(kcDescList.get(position).getAddQty());
            holder.add.setVisibility(View.VISIBLE);
            // The lambda captures the position from bind time and reads the row again from
            // kcDescList when tapped.
            holder.add.setOnClickListener(
                    v -> onImageClickListener.onItemClick(kcDescList.get(position).getCategory(),kcDescList.get(position).getModel()));
        }

    }


    @Override
    public int getItemCount() {
        return kcDescList.size();
    }

    public class KnowledgeCenterRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView category,model,qty,add;


        public KnowledgeCenterRecyclerViewHolder(View itemView) {
            super(itemView);

            category = (TextView)itemView.findViewById(R.id.category);
            model = (TextView)itemView.findViewById(R.id.model);
            qty = (TextView)itemView.findViewById(R.id.qty);

            // Uses the same first-row test as onCreateViewHolder, so add stays null for holders
            // built with the "view" layout.
            if(!kcDescList.get(0).getType().equals("view")) {
                add = (TextView) itemView.findViewById(R.id.add);
            }
        }
    }
}
