/*
 * Adapter that shows one row per monthly invoice with its number, item count, amount after a rupee
 * sign, and the product names. The names come from a map, supplied by the caller, keyed by each
 * invoice's getJ() value, and the lookup is done again on every bind.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.MonthlyPkg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class InvoiceMonthRcycAdpt extends RecyclerView.Adapter<InvoiceMonthRcycAdpt.RcycViewHolder> {
    Context context;
    /**
     * Product names per invoice, keyed by getJ(); a key that is not in the map gives a null list,
     * and toString on it throws while binding.
     */
    HashMap<String,ArrayList<String>> listHashMap;
    ArrayList<MisMonthlyDObj> arrayList;
    ArrayList<String> itemNameList;

    public InvoiceMonthRcycAdpt(Context context, ArrayList<MisMonthlyDObj> arrayList,
                                HashMap<String,ArrayList<String>> list){
        this.context=context;
        this.arrayList=arrayList;
        listHashMap=list;
        SSLClass.handleSSLHandshake();
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.mis_isd_invoice_monthly_recycler_content,parent,false);
        RcycViewHolder rcycViewHolder=new RcycViewHolder(view);
        return rcycViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, int position) {
        holder.invoiceTextview.setText("Invoice No : "+arrayList.get(position).getInvoiceNumber());
        holder.quantityTextview.setText(arrayList.get(position).getItemcount()+" items");
        holder.totalPriceTextview.setText("\u20B9 "+arrayList.get(position).getAmount());

        // This new list is replaced right away by the map lookup, so the row shows only the
        // looked-up names.
        itemNameList=new ArrayList<>();
        itemNameList=listHashMap.get(arrayList.get(position).getJ());
        System.out.println("item hashmap = "+listHashMap);
        System.out.println("item List = "+itemNameList);
        // A list prints as "[a, b]"; removing the brackets leaves "a, b", and any bracket inside a
        // product name is removed as well.
        String items=itemNameList.toString();
        items=items.replace("[","");
        String items1=items.replace("]","");
        holder.productNameTextview.setText(items1);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row views once when a row is inflated, so binding only sets their text.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder{
        TextView invoiceTextview,quantityTextview,totalPriceTextview,productNameTextview;
        LinearLayout mainLayout;

        public RcycViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLayout=(LinearLayout) itemView.findViewById(R.id.mis_isd_monthly_recycler_main_layout);
            invoiceTextview=(TextView) itemView.findViewById(R.id.mis_isd_monthly_invoice_number_textview);
            quantityTextview=(TextView) itemView.findViewById(R.id.mis_isd_monthly_quantity_textview);
            totalPriceTextview=(TextView)itemView.findViewById(R.id.mis_isd_monthly_monthly_total_price_number_textview);
            productNameTextview=(TextView) itemView.findViewById(R.id.mis_isd_today_product_list_textview);
        }
    }
}
