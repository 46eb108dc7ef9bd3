/*
 * Binds visit rows to a RecyclerView. The constructor keeps the caller's list reference, so the
 * item count and row contents follow whatever that list holds at bind time; the owning fragment
 * clears and refills that same list before handing it over. Each row is inflated from the visit
 * layout, its child views are looked up once in the holder, and onBindViewHolder writes the dealer
 * name, visit date, address and in/out times of the item at that position.
 */
package galmevio.pi.MISTLPackage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class MisTLVisitRecyclerAdapter extends RecyclerView.Adapter<MisTLVisitRecyclerAdapter.MisTLTodayAttdRecyclerViewHolder> {
    Context context;
    ArrayList<MisTlVisitDataObject> arrayList;
    public final static int MULTIPLE_PERMISSIONS = 99;
    /**
     * Caches the row's child views once per inflated row, so rebinding a recycled row only has to
     * set text.
     */
    public static class MisTLTodayAttdRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView storenameTextview,addressTextview,attdtypeTextview,visitDateTextview,mis_tl_attd_recycler_content_attdIntime_textview,mis_tl_attd_recycler_content_attdOuttime_textview;
        ImageView callImagview;
        public MisTLTodayAttdRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mis_tl_attd_recycler_content_main_layout);
            storenameTextview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_sname_textview);
            visitDateTextview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_visitdate_textview);
            addressTextview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_saddress_textview);
            attdtypeTextview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_attdtype_textview);
            callImagview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_call_imagview);
            mis_tl_attd_recycler_content_attdIntime_textview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_attdIntime_textview);
            mis_tl_attd_recycler_content_attdOuttime_textview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_attdOuttime_textview);
        }
    }
    public MisTLVisitRecyclerAdapter(Context context, ArrayList<MisTlVisitDataObject> arrayList){
        this.context = context;
        this.arrayList = arrayList;
        SSLClass.handleSSLHandshake();
    }
    @NonNull
    @Override
    public MisTLTodayAttdRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.mis_tl_visit_recyclerview_content,parent,false);
        MisTLTodayAttdRecyclerViewHolder misTLAttdRecyclerViewHolder = new MisTLTodayAttdRecyclerViewHolder(view);
        return misTLAttdRecyclerViewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull MisTLTodayAttdRecyclerViewHolder holder, int position) {
        // A failure while reading or trimming any field, such as a null value, is caught and
        // printed, and the views not yet set keep the text the recycled row already had.
        try {
            String storeName = arrayList.get(position).getDealername().trim();
            String address = arrayList.get(position).getAddress().trim();
            String visitDate = arrayList.get(position).getVisitDate().trim();
            String inTime = arrayList.get(position).getInTime().trim();
            String outTime = arrayList.get(position).getOutTime().trim();

            holder.storenameTextview.setText(storeName);
            holder.visitDateTextview.setText(visitDate);
            // A blank address still sets empty text, so a recycled row never keeps the address of
            // the row it showed before.
            if(!TextUtils.isEmpty(address)) {
                holder.addressTextview.setText(address);
            } else {
                holder.addressTextview.setText("");
            }

            // Times are shown with a fixed prefix: an inTime of 10:15 becomes InTime:-10:15.
            holder.mis_tl_attd_recycler_content_attdIntime_textview.setText("InTime:-"+inTime);
            holder.mis_tl_attd_recycler_content_attdOuttime_textview.setText("OutTime:-"+outTime);


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
