package galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;
import galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.model.FisValueModel;
import galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.model.ListTLempwisefinaltarget;

/**
 * One card per FIS of the team lead: name and id, and under it one line per category with target
 * and achieved quantity. Tapping a card shows or hides its categories; the state is kept in the
 * model's expandable flag so recycled cards bind the right way. The RecyclerView argument is not
 * needed for that and is not kept.
 */
public class TLFisWiseRecyclerViewAdapter extends RecyclerView.Adapter<TLFisWiseRecyclerViewAdapter.TLFisWiseViewHolder> {

    ArrayList<ListTLempwisefinaltarget> arrayList;
    private final Context context;

    public TLFisWiseRecyclerViewAdapter(RecyclerView recyclerView, ArrayList<ListTLempwisefinaltarget> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public TLFisWiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_tl_fis_wise, parent, false);
        return new TLFisWiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TLFisWiseViewHolder holder, int position) {
        ListTLempwisefinaltarget fis = arrayList.get(position);
        holder.empNameTextview.setText(fis.getEmpname());
        holder.empIdTextview.setText("Emp ID : " + fis.getEmpid());

        holder.valueLayout.removeAllViews();
        // value stays null for a FIS whose value array was empty.
        if (fis.getValue() != null) {
            for (FisValueModel value : fis.getValue()) {
                View valueView = LayoutInflater.from(context).inflate(R.layout.row_tl_fis_wise_value, holder.valueLayout, false);
                ((TextView) valueView.findViewById(R.id.row_tl_fis_wise_value_category_textview)).setText(value.getTcategory());
                ((TextView) valueView.findViewById(R.id.row_tl_fis_wise_value_target_textview)).setText("Target : " + value.getTargetqty());
                ((TextView) valueView.findViewById(R.id.row_tl_fis_wise_value_achieved_textview)).setText("Achieved : " + value.getSalesqty());
                holder.valueLayout.addView(valueView);
            }
        }
        holder.valueLayout.setVisibility(fis.isExpandable() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            arrayList.get(pos).setExpandable(!arrayList.get(pos).isExpandable());
            notifyItemChanged(pos);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class TLFisWiseViewHolder extends RecyclerView.ViewHolder {
        TextView empNameTextview, empIdTextview;
        LinearLayout valueLayout;

        public TLFisWiseViewHolder(@NonNull View itemView) {
            super(itemView);
            empNameTextview = itemView.findViewById(R.id.row_tl_fis_wise_emp_name_textview);
            empIdTextview = itemView.findViewById(R.id.row_tl_fis_wise_emp_id_textview);
            valueLayout = itemView.findViewById(R.id.row_tl_fis_wise_value_layout);
        }
    }
}
