/*
 * Shows each DataModelObjects item as one row of focus_display_dataview. Category, sub category
 * and model get text labels, while the stock and target quantities are set without a label. The
 * adapter keeps the caller's list rather than a copy of it. getItemCount and binding therefore
 * follow whatever that list holds, and the caller must notify the adapter after changing it.
 */
package galmevio.pi.FisSaveFocusStrategic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.FisSaveFocusStrategic.model.DataModelObjects;
import galmevio.pi.R;

public class FisSaveFocuslayRecyclerAdapter extends RecyclerView.Adapter<FisSaveFocuslayRecyclerAdapter.FisSavedRecyclerViewHolder> {

  Context context;

  ArrayList<DataModelObjects> focusDataLidt;
    public FisSaveFocuslayRecyclerAdapter(Context context, ArrayList<DataModelObjects> focusDataLidt) {
        this.context=context;
        this.focusDataLidt=focusDataLidt;

    }

    @NonNull
    @Override
    public FisSavedRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row gets the right layout params.
        return new FisSavedRecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.focus_display_dataview,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull FisSavedRecyclerViewHolder holder, int position) {
        // position ranges from 0 to size minus one, as reported by getItemCount.
        holder.category.setText("Category: "+focusDataLidt.get(position).getCategory());
        holder.subCategory.setText("Sub Category: "+focusDataLidt.get(position).getTsubcategory());
        holder.model.setText("Model: "+focusDataLidt.get(position).getModelno());
        holder.stock.setText(focusDataLidt.get(position).getStockqty());
        holder.target.setText(focusDataLidt.get(position).getTargetqty());
    }

    @Override
    public int getItemCount() {
        return focusDataLidt.size();
    }

    /**
     * Finds the five TextViews once for each inflated row, so binding reuses them instead of
     * searching the view on every bind.
     */
    public static class FisSavedRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView category,subCategory,model,stock,target;
        public FisSavedRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.category);
            subCategory = itemView.findViewById(R.id.subCategory);
            model = itemView.findViewById(R.id.model);
            stock = itemView.findViewById(R.id.stock);
            target = itemView.findViewById(R.id.target);

        }
    }
}
