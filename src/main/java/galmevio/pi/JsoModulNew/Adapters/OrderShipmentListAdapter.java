/*
 * Lists orders in a RecyclerView and, on tap, either reports a closed order or opens
 * SaveShipmentActivity with the order's fields. The distributor, dealer and address strings come
 * only from the five-argument constructor and are forwarded unchanged. The two-argument
 * constructor leaves them null, so taps on open orders do nothing. onBindViewHolder fills a row
 * from the list entry at its position and installs a click listener that reads that entry again
 * when tapped.
 */
package galmevio.pi.JsoModulNew.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.JsoModulNew.JSOOrderCollection.SaveShipmentActivity;
import galmevio.pi.JsoModulNew.model.ListOrderModel;
import galmevio.pi.R;

public class OrderShipmentListAdapter extends RecyclerView.Adapter<OrderShipmentListAdapter.ViewHolder> {
    private ArrayList<ListOrderModel> listdata;
    private final Context context;
    /**
     * Null unless the five-argument constructor supplied it, and the click handler uses it as the
     * gate for opening the shipment screen.
     */
    private String distributore;
    private String dealer;
    private String address;

    /**
     * Display-only form: rows still bind and closed orders still show a toast, but open orders
     * open nothing because distributore stays null.
     */
    public OrderShipmentListAdapter(ArrayList<ListOrderModel> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    public OrderShipmentListAdapter(ArrayList<ListOrderModel> listdata, Context context, String distributore, String dealer, String address) {
        this.listdata = listdata;
        this.context = context;
        this.distributore = distributore;
        this.dealer = dealer;
        this.address = address;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.ordershipment_list_recyclerview, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.orderNo.setText(listdata.get(position).getOrderID());
        // Quantities get short labels (Sqty, Qty, DQty), while the order id, model, status and
        // date are shown bare.
        holder.sqty.setText("Sqty: " + listdata.get(position).getShipmentQty());
        holder.modelDetail.setText(listdata.get(position).getModel());
        holder.status.setText(listdata.get(position).getOrderStatus());
        holder.qty.setText("Qty :" + listdata.get(position).getOrderQty());
        holder.date.setText(listdata.get(position).getOrderDate());
        holder.dqty.setText("DQty :" + listdata.get(position).getDroppedQty());

        // The lambda captures the position passed to this bind, so a tap reads whichever entry
        // sits at that index.
        holder.mainlayout.setOnClickListener(view -> {
            // Only the exact, case-sensitive status "Close" blocks the tap; any other status, such
            // as "Closed", falls through to the shipment branch.
            if (listdata.get(position).getOrderStatus().equals("Close")) {
                Toast.makeText(context, "Order Closed", Toast.LENGTH_SHORT).show();
            } else {
                // Shipment can only be saved when the adapter was created with distributor details
                if (distributore != null && !distributore.isEmpty()) {
                    Intent intent = new Intent(context, SaveShipmentActivity.class);

                    // These three pass through as given and may be null or empty; only
                    // distributore is checked.
                    intent.putExtra("distributore", this.distributore);
                    intent.putExtra("dealer", dealer);
                    intent.putExtra("address", address);
                    // Prefixing with "" makes every order field a String extra, so the receiving
                    // screen must read them as strings; a null field arrives as the text "null".
                    intent.putExtra("orderNo", "" + listdata.get(position).getOrderID());
                    intent.putExtra("shippedQuantity", "" + listdata.get(position).getShipmentQty());
                    intent.putExtra("dropQuantity", "" + listdata.get(position).getDroppedQty());
                    intent.putExtra("quantity", "" + listdata.get(position).getOrderQty());
                    intent.putExtra("subCate", "" + listdata.get(position).getSubCategory());
                    intent.putExtra("Category", "" + listdata.get(position).getCategory());
                    intent.putExtra("srno1", "" + listdata.get(position).getSrno());
                    intent.putExtra("dealerId", "" + listdata.get(position).getDealerId());
                    intent.putExtra("model", "" + listdata.get(position).getModel());
                    intent.putExtra("price", "" + listdata.get(position).getPrice());
                    intent.putExtra("distributorId", "" + listdata.get(position).getDistributorId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    /**
     * Caches the row's views once per inflated layout, so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView status;
        public TextView modelDetail;
        /**
         * The whole-row container that receives the click listener.
         */
        LinearLayout mainlayout;
        public TextView qty;
        public TextView date;
        public TextView dqty;
        public TextView orderNo;
        public TextView sqty;

        public ViewHolder(View itemView) {
            super(itemView);
            this.status = (TextView) itemView.findViewById(R.id.status);
            this.modelDetail = (TextView) itemView.findViewById(R.id.modelDetail);
            this.mainlayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);
            this.qty = (TextView) itemView.findViewById(R.id.qty);
            this.date = (TextView) itemView.findViewById(R.id.date);
            this.dqty = (TextView) itemView.findViewById(R.id.dqty);
            this.orderNo = (TextView) itemView.findViewById(R.id.orderNo);
            this.sqty = (TextView) itemView.findViewById(R.id.sqty);
        }
    }
}
