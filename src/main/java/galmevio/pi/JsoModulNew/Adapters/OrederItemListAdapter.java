/*
 * Lists order items, each a model number and a quantity, in a RecyclerView and lets the user
 * delete a row, removing it in place from the caller's list. Each bind sets the texts and a delete
 * listener that looks up its row position at click time, so removals stay correct as rows shift.
 */
package galmevio.pi.JsoModulNew.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.JsoModulNew.model.OrderItemModel;
import galmevio.pi.R;

public class OrederItemListAdapter extends RecyclerView.Adapter<OrederItemListAdapter.ViewHolder> {
    private ArrayList<OrderItemModel> listdata;
    Context context;

    public OrederItemListAdapter(ArrayList<OrderItemModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public OrederItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.order_item_recyclerview, parent, false);
        OrederItemListAdapter.ViewHolder viewHolder = new OrederItemListAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrederItemListAdapter.ViewHolder holder, final int position) {

        holder.addedmodel.setText(listdata.get(position).getModelNumber());
        holder.addedquantity.setText(listdata.get(position).getQty());

        holder.deleteItem.setOnClickListener(view -> {
            // The position is read at click time, not taken from the bind argument, because
            // earlier deletions move this row to a new index.
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or is not laid out yet, so the tap is
            // ignored instead of indexing the list with -1.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The toast reads the model before removal, because afterwards pos refers to the next
            // item.
            Toast.makeText(context, "Removed : " + listdata.get(pos).getModelNumber(), Toast.LENGTH_SHORT).show();
            listdata.remove(pos);
            // Example: with three items, deleting index 1 leaves two, reports the removal at 1,
            // then marks rows changed from index 1 with a count of 2.
            notifyItemRemoved(pos);
            // Rebind the following rows so their captured positions stay current
            notifyItemRangeChanged(pos, listdata.size());
            // Checked after removal, so this toast appears only when the last item was deleted.
            if (listdata.size() == 0) {
                Toast.makeText(context, "All Data Clear", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView edit;
        public ImageView deleteItem;
        public TextView addedmodel;
        public TextView addedquantity;

        public ViewHolder(View itemView) {
            super(itemView);
            this.edit = (ImageView) itemView.findViewById(R.id.edit);
            this.deleteItem = (ImageView) itemView.findViewById(R.id.deleteItem);
            this.addedmodel = (TextView) itemView.findViewById(R.id.addedmodel);
            this.addedquantity = (TextView) itemView.findViewById(R.id.addedquantity);
        }
    }
}
