/*
 * Shows a list of invoice records as RecyclerView rows. The caller passes in the list.
 * onCreateViewHolder inflates one row layout for each holder, and onBindViewHolder writes the
 * invoice number, item count and amount of the record at each position into that holder's views.
 */
package galmevio.pi.TrackerPackage.TrackerPCSTabPackage.SalesSummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.InvoiceTodayPkg.LIstInvoiceDObj;
import galmevio.pi.R;

public class SalesSummaryRcycAdpt extends RecyclerView.Adapter<SalesSummaryRcycAdpt.RcycViewHolder>
{
    Context context;
    /**
     * The adapter keeps the caller's list by reference and does not copy it, so the row count
     * follows whatever the caller puts in this list.
     */
    ArrayList<LIstInvoiceDObj> arrayList;


    public SalesSummaryRcycAdpt(Context context, ArrayList<LIstInvoiceDObj> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.mis_isd_invoice_monthly_recycler_content, parent, false);
        return new RcycViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, int position)
    {
        // Item count and amount are joined as the strings stored on the record. For example, items
        // "3" and amount "250" show as "3 items" and "₹ 250".
        holder.invoiceTextview.setText("Invoice No : "+ arrayList.get(position).getInvoiceNumber());
        holder.quantityTextview.setText(arrayList.get(position).getItemcount()+" items");
        holder.totalPriceTextview.setText("₹ "+ arrayList.get(position).getAmount());
        // The row layout has an edit icon. It is hidden on every bind so that a recycled row never
        // shows it on this screen.
        holder.editImagview.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's views once at creation, so binding only has to set text and visibility.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout mainLayout;
        TextView invoiceTextview,quantityTextview,totalPriceTextview;
        ImageView editImagview;
        public RcycViewHolder(@NonNull View itemView)
        {
            super(itemView);

            mainLayout=itemView.findViewById(R.id.mis_isd_monthly_recycler_main_layout);
            invoiceTextview=itemView.findViewById(R.id.mis_isd_monthly_invoice_number_textview);
            quantityTextview=itemView.findViewById(R.id.mis_isd_monthly_quantity_textview);
            totalPriceTextview=itemView.findViewById(R.id.mis_isd_monthly_monthly_total_price_number_textview);
            editImagview=itemView.findViewById(R.id.mis_isd_weekly_recycler_edit_imagview);
        }
    }
}
