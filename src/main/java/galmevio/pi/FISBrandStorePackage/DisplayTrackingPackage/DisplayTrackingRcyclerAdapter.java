/*
 * Shows DisplayTrackingDataObject entries as rows of product code, "category (subCategory)" and a
 * quantity line, with each row's edit icon hidden. It keeps the list reference it is given, and
 * the activity builds a new adapter on each reload.
 */
package galmevio.pi.FISBrandStorePackage.DisplayTrackingPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;

public class DisplayTrackingRcyclerAdapter extends RecyclerView.Adapter<DisplayTrackingRcyclerAdapter.RcycViewHolder>{
    Context context;
    ArrayList<DisplayTrackingDataObject> arrayList;

    public DisplayTrackingRcyclerAdapter(Context context,ArrayList<DisplayTrackingDataObject> arrayList){
        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public RcycViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView add the row itself while still using the
        // parent's layout parameters.
        View itemView = LayoutInflater.from(context).inflate(R.layout.sku_display_recycler_content, parent, false);
        RcycViewHolder viewHolder = new RcycViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RcycViewHolder holder, int position) {
        // The edit icon is hidden on every bind, so no row shows it.
        holder.editImageview.setVisibility(View.GONE);
        holder.productModelTextview.setText(arrayList.get(position).getProductCode());
        // Category "A" with subcategory "B" is shown as "A (B)".
        holder.categoryTextview.setText(arrayList.get(position).getCategory()+" ("+arrayList.get(position).getSubCategory()+")");
        holder.quantityTextview.setText("Quantity: "+arrayList.get(position).getQty());
    }

    @Override
    public int getItemCount() {
        // Row count follows the size of the held list.
        return arrayList.size();
    }

    /**
     * Looks up the row views once per inflated row so that binding only sets text and visibility.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder{
        TextView productModelTextview,categoryTextview,quantityTextview;
        ImageView editImageview;
        LinearLayout mainLayout;


        public RcycViewHolder(View itemView) {
            super(itemView);
            mainLayout=(LinearLayout)itemView.findViewById(R.id.sku_display_recycler_content_main_layout);
            productModelTextview=(TextView)itemView.findViewById(R.id.sku_display_recycler_content_model_number_textview);
            categoryTextview=(TextView)itemView.findViewById(R.id.sku_display_recycler_content_category_textview);
            quantityTextview=(TextView)itemView.findViewById(R.id.sku_display_recycler_content_quantity_value_textview);
            editImageview=(ImageView)itemView.findViewById(R.id.sku_display_recycler_content_edit_imageview);
        }
    }
}
