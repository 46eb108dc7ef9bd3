/*
 * Binds a list of Listdealerfinaltarget records to a RecyclerView, one row per record, showing a
 * category name plus target, achieved, premium and focus quantities and prices. onCreateViewHolder
 * inflates the row layout and ViewHolder looks up its text views once. onBindViewHolder then
 * copies the record's strings into those views. The adapter reads the list it was given directly,
 * so the row count and contents follow that list.
 */
package galmevio.pi.TLTargetVsAchievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galmevio.pi.R;
import galmevio.pi.TLTargetVsAchievement.model.Listdealerfinaltarget;

public class TLTargetVsAchievRecyclerView extends RecyclerView.Adapter<TLTargetVsAchievRecyclerView.ViewHolder> {

    /**
     * Held as passed in by the constructor; onBindViewHolder and getItemCount read it on every
     * call, so changes to it appear only after the adapter is notified through the usual
     * RecyclerView calls.
     */
    private List<Listdealerfinaltarget> pjpdataListFiltered;
    private final Context context;
    public TLTargetVsAchievRecyclerView(List<Listdealerfinaltarget> pjpdataListFiltered, Context context) {
        this.pjpdataListFiltered = pjpdataListFiltered;
        this.context = context;

    }

    /**
     * Caches a row's views so findViewById runs once per inflated row instead of on every bind;
     * each id must exist in tl_targetachievement_recycelr, or the matching field is null and
     * binding to it fails.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView focusvalue,focustqty,premiumqty,premiumvalue,achievtqty,
                achievtvalue,targetqty,targetvalue,categoryType,foctargetvalue,foctargetqty,pretargetqty,pretargetvalue;
        public LinearLayout mainlayout;

        public ViewHolder(View view) {
            super(view);
            focusvalue = view.findViewById(R.id.focusvalue);
            focustqty = view.findViewById(R.id.focustqty);
            premiumqty = view.findViewById(R.id.premiumqty);
            premiumvalue = view.findViewById(R.id.premiumvalue);
            achievtqty = view.findViewById(R.id.achievtqty);
            // The achieved-value view is found under the id achievvalue, not achievtvalue like its
            // field name.
            achievtvalue = view.findViewById(R.id.achievvalue);
            targetqty = view.findViewById(R.id.targetqty);
            targetvalue = view.findViewById(R.id.targetvalue);
            categoryType = view.findViewById(R.id.categoryType);
            foctargetvalue= view.findViewById(R.id.foctargetvalue);
            foctargetqty= view.findViewById(R.id.foctargetqty);
            pretargetqty= view.findViewById(R.id.pretargetqty);
            pretargetvalue= view.findViewById(R.id.pretargetvalue);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tl_targetachievement_recycelr, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Every record must carry a non-null value object, since each line below calls getValue()
        // on it.
        Listdealerfinaltarget listdealerfinaltarget = pjpdataListFiltered.get(position);
        holder.categoryType.setText(listdealerfinaltarget.getTcategory());
        holder.targetqty.setText(listdealerfinaltarget.getValue().getTargetQty());
        // Prices get the literal text ".00" appended, with no parsing or rounding: a target price
        // of "1500" shows as "1500.00". Quantities are shown exactly as received.
        holder.targetvalue.setText(listdealerfinaltarget.getValue().getTargetPrice()+".00");
        holder.achievtqty.setText(listdealerfinaltarget.getValue().getSalesQty());
        holder.achievtvalue.setText(listdealerfinaltarget.getValue().getSalesPrice()+".00");
        holder.premiumqty.setText(listdealerfinaltarget.getValue().getPsalesQty());
        holder.premiumvalue.setText(listdealerfinaltarget.getValue().getPsalesPrice()+".00");
        holder.focustqty.setText(listdealerfinaltarget.getValue().getFsalesQty());
        holder.focusvalue.setText(listdealerfinaltarget.getValue().getFsalesPrice()+".00");
        holder.foctargetvalue.setText(listdealerfinaltarget.getValue().getFtargetPrice()+".00");
        holder.foctargetqty.setText(listdealerfinaltarget.getValue().getFtargetQty());
        holder.pretargetqty.setText(listdealerfinaltarget.getValue().getPtargetQty());
        holder.pretargetvalue.setText(listdealerfinaltarget.getValue().getPtargetPrice()+".00");
    }

    @Override
    public int getItemCount() {

        // The row count is the list size, so an empty list shows no rows.
        return pjpdataListFiltered.size();
    }
}
