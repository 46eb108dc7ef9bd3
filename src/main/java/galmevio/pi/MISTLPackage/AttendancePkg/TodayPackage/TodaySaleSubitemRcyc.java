/*
 * Shows sales sub-items, one row per MisTLTodaySalesSubitemsDataObject, with its invoice number,
 * item count and price formatted into labels. The adapter keeps the caller's list and inflates the
 * sales sub-item row layout. RcycViewHolder looks up the three text views once per row.
 */
package galmevio.pi.MISTLPackage.AttendancePkg.TodayPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage.MisTLTodaySalesSubitemsDataObject;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class TodaySaleSubitemRcyc extends RecyclerView.Adapter<TodaySaleSubitemRcyc.RcycViewHolder> {

    Context context;

    ArrayList<MisTLTodaySalesSubitemsDataObject> subitemArrayList;

    public TodaySaleSubitemRcyc(Context context, ArrayList<MisTLTodaySalesSubitemsDataObject> subitemArrayList) {
        new ArrayList<>();
        this.context = context;
        this.subitemArrayList = subitemArrayList;

        SSLClass.handleSSLHandshake(); // For SSL connection
    }

    @Override
    public RcycViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.mis_tl_sales_sub_item_recycler_content, parent, false);
        RcycViewHolder rcycViewHolder = new RcycViewHolder(view);
        return rcycViewHolder;
    }

    @Override
    public void onBindViewHolder(final RcycViewHolder holder, final int position) {
        try {
            // Values are not trimmed or checked; string concatenation turns a null into the text
            // null rather than throwing.
            final String empInvoiceStr = subitemArrayList.get(position).getInvoice();
            final String empItemsStr = subitemArrayList.get(position).getItems();
            final String empPriceStr = subitemArrayList.get(position).getPrice();

            // For example, items 3 and price 120.00 show as 3 items and ₹ 120.00; the rupee sign
            // and the labels are fixed here in code.
            holder.invoiceNoTextview.setText("Invoice No : " + empInvoiceStr);
            holder.itemsTextview.setText(empItemsStr + " items");
            holder.priceTextview.setText("₹ " + empPriceStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // This reads the size of the list passed in, so it reflects changes to that list once the
        // adapter is notified.
        return subitemArrayList.size();
    }



    /**
     * Unlike the attendance adapters' holders, this one is an inner class, so each holder keeps a
     * reference to its adapter.
     */
    public class RcycViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView invoiceNoTextview, itemsTextview, priceTextview;

        public RcycViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.mis_tl_sales_subitem_recycler_main_layout);
            invoiceNoTextview = itemView.findViewById(R.id.mis_tl_sales_subitem_invoice_textview);
            itemsTextview = itemView.findViewById(R.id.mis_tl_sales_subitem_quantity_textview);
            priceTextview = itemView.findViewById(R.id.mis_tl_sales_subitem_price_textview);
        }
    }
}
