/*
 * Shows each mobile sale line (series, model, both IMEIs, a fixed quantity of one, price and line
 * amount) in a RecyclerView and keeps the sales entry form's summary in step with the list. The
 * list sits in a static field, so every instance shares it, and the last adapter constructed
 * decides which list is shown. The cancel icon on a row edits that shared list directly. The
 * form's total, detail layout and empty prompt are recomputed inside getItemCount, which
 * RecyclerView calls whenever it lays out or is notified of a change.
 */
package galmevio.pi.MobileSalesFormPackage;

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
import java.util.Locale;

import galmevio.pi.R;
import galmevio.pi.SalesPackage.SalesEntryFormNew;

public class MobileSaleRecyclerAdapter extends RecyclerView.Adapter<MobileSaleRecyclerAdapter.MobileSaleRecyclerViewHolder> {

    public static final int MULTIPLE_PERMISSIONS = 99;
    Context context;
    /**
     * Static, so the constructor's assignment replaces the list for every instance rather than
     * giving each adapter its own.
     */
    public static ArrayList<MobileSaleDataObject> arrayList = new ArrayList<>();

    public MobileSaleRecyclerAdapter(Context context, ArrayList<MobileSaleDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // The detail section is shown up front, and getItemCount hides it again if the list turns
        // out to be empty.
        SalesEntryFormNew.salesDetailMainLayout.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public MobileSaleRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mobile_sales_recyclerview_content, parent, false);
        return new MobileSaleRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MobileSaleRecyclerViewHolder holder, int position) {

        String getseries = arrayList.get(position).getSeries();
        String getModelNo = arrayList.get(position).getModelNumber();
        String getImei1 = arrayList.get(position).getImei1();
        String getImei2 = arrayList.get(position).getImei2();
        String getPrice = arrayList.get(position).getPrice();
        String getTotalAmount = arrayList.get(position).getTotalAmount();

        holder.modelNoTextview.setText(getModelNo);
        holder.seriesTextview.setText(getseries);
        // Each row is one handset, so the quantity is the constant one rather than a value read
        // from the item.
        holder.quantityTextview.setText("1");
        holder.imeiTextview.setText(getImei1+" , "+getImei2);
        holder.priceTextview.setText("₹ "+getPrice);
        holder.amountTextview.setText("₹ "+getTotalAmount);

        holder.cancelImageview.setOnClickListener((View.OnClickListener) view -> {

            // The position is read when the click happens, not captured from onBindViewHolder, so
            // the right item is removed after earlier rows were deleted. NO_POSITION appears while
            // the row is being removed or is not yet laid out, and a click then does nothing.
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) return;
            arrayList.remove(currentPosition);
            notifyItemRemoved(currentPosition);
            // Rebinds from the removed slot onward so the rows that moved up show their new data.
            // The count passed is the full item count, which is at least the number of rows left
            // after the removed slot.
            notifyItemRangeChanged(currentPosition, getItemCount());
        });
    }

    @Override
    public int getItemCount() {

        // also refreshes the summary views and the running total on the sales form
        if(arrayList.size() == 0)
        {
            // With no items the detail section is hidden, the add prompt takes its place and the
            // total is reset.
            SalesEntryFormNew.salesDetailMainLayout.setVisibility(View.GONE);
            SalesEntryFormNew.addSalesTextview.setVisibility(View.VISIBLE);
            SalesEntryFormNew.totalamountTextview.setText("₹ 0.00");
        }
        else
        {
            SalesEntryFormNew.salesDetailMainLayout.setVisibility(View.VISIBLE);
            SalesEntryFormNew.addSalesTextview.setVisibility(View.GONE);
            // Sums the totalAmount of every item as a double. For example "100.00" and "250.5"
            // give 350.5, shown as "₹ 350.50". Each amount must parse as a number, or parseDouble
            // throws NumberFormatException out of getItemCount.
            double total = 0;
            for (int i=0; i < arrayList.size() ; i++)
            {
                total = total + Double.parseDouble(arrayList.get(i).getTotalAmount());
                // The label is rewritten on every pass, so only the value after the last item
                // remains. Locale.US keeps a dot as the decimal separator whatever the device
                // locale is.
                SalesEntryFormNew.totalamountTextview.setText("₹ "+String.format(Locale.US, "%.2f", total));
            }
        }
        return arrayList.size();
    }

    public static class MobileSaleRecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView seriesTextview,modelNoTextview,imeiTextview,quantityTextview,priceTextview,amountTextview;
        LinearLayout mainLayout;
        ImageView cancelImageview;

        public MobileSaleRecyclerViewHolder(@NonNull View itemView){
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.mobile_sales_recycler_content_main_layout);
            seriesTextview = (TextView) itemView.findViewById(R.id.mobile_sales_recycler_content_series_textview);
            modelNoTextview = (TextView) itemView.findViewById(R.id.mobile_sales_recycler_content_model_number_textview);
            imeiTextview = (TextView) itemView.findViewById(R.id.mobile_sales_recycler_content_imei_textview);
            quantityTextview = (TextView) itemView.findViewById(R.id.mobile_sales_recycler_content_quantity_textview);
            priceTextview = (TextView) itemView.findViewById(R.id.mobile_sales_recycler_content_price_textview);
            amountTextview = (TextView) itemView.findViewById(R.id.mobile_sales_recycler_content_total_amount_textview);
            cancelImageview = (ImageView) itemView.findViewById(R.id.mobile_sales_recycler_content_cancel_imageview);

        }
    }
}
