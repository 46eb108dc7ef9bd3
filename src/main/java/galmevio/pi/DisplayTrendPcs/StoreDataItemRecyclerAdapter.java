/*
 * Shows one dealer's sales items as rows with category, SKU and quantity. It keeps the list
 * reference it is given, so rows and count follow that list.
 */
package galmevio.pi.DisplayTrendPcs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class StoreDataItemRecyclerAdapter extends RecyclerView.Adapter<StoreDataItemRecyclerAdapter.StoreDataItemRecyclerViewHolder> {
   Context context;
   ArrayList<StoreItemDataObject> arrayList;

    /**
     * The list is stored, not copied. Changes to it appear only after the RecyclerView rebinds.
     */
    public StoreDataItemRecyclerAdapter(Context context, ArrayList<StoreItemDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public StoreDataItemRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.store_data_inside_view, parent, false);
        return new StoreDataItemRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreDataItemRecyclerViewHolder holder, int position) {
        // String concatenation turns a null getter result into the text "null" instead of
        // throwing.
        holder.categoryTextview.setText("Category : "+arrayList.get(position).getCategory());
        holder.skuTextview.setText("SKU : "+arrayList.get(position).getSku());
        holder.qtyTextview.setText("Quantity : "+arrayList.get(position).getQuantity());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not search the view tree
     * each time.
     */
    public   static class StoreDataItemRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTextview,skuTextview,qtyTextview;
        public StoreDataItemRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryTextview=itemView.findViewById(R.id.store_display_category_textview);
            skuTextview=itemView.findViewById(R.id.store_display_sku_textview);
            qtyTextview=itemView.findViewById(R.id.store_display_qty_textview);

        }
    }
}
