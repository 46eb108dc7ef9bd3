/*
 * A RecyclerView adapter that shows one row per StockInventoryModel, with the model number and two
 * quantities. Each row's edit view opens AddStockInventoryActivity with that row's model,
 * quantities and code as extras. The adapter keeps the list it is given rather than a copy, so the
 * caller must notify the adapter after changing it.
 */
package galmevio.pi.FISStockInventry;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class StockInventoryAdapter extends RecyclerView.Adapter<StockInventoryAdapter.MyViewHolder> {
    private ArrayList<StockInventoryModel> listdata;
    /**
     * Used to start the edit activity; starting an activity from a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;

    public StockInventoryAdapter(ArrayList<StockInventoryModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_inventory_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.modelName.setText(listdata.get(position).getModelNo());
        holder.sQuantity.setText(listdata.get(position).getSqty());
        holder.dQuantity.setText(listdata.get(position).getDqty());

        // open the edit screen pre-filled with this row's values
        holder.edit.setOnClickListener(view -> {
            final Intent intent = new Intent(context, AddStockInventoryActivity.class);
            intent.putExtra("model",listdata.get(position).getModelNo());
            intent.putExtra("sqty",listdata.get(position).getSqty());
            intent.putExtra("dqty",listdata.get(position).getDqty());
            // The code goes along with the shown fields, so the edit screen gets every value that
            // identifies the row.
            intent.putExtra("ndwcode",listdata.get(position).getNDWDCode());
            context.startActivity(intent);
        });
        System.out.println("ndwcode   1234  " + listdata.get(position).getModelNo());

    }
    @Override
    public int getItemCount() {
        Log.e("hjsjf", "" + listdata.size());
        // An empty list gives a count of zero and shows no rows.
        return listdata.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView modelName, sQuantity, dQuantity, edit;

        /**
         * Finds the four views once per holder, so each later bind sets text without searching the
         * layout again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.modelName = itemView.findViewById(R.id.modelName);
            this.sQuantity = itemView.findViewById(R.id.sQuantity);
            this.dQuantity = itemView.findViewById(R.id.dQuantity);
            this.edit = itemView.findViewById(R.id.edit);

        }
    }

}
