/*
 * Binds TodayAttdDObj rows into a RecyclerView for the today attendance screen, which creates a
 * new instance for its full list and for each filtered list. Each row shows a name, mobile number,
 * address and attendance text, with a call icon that opens the dialer. RcycViewHolder finds the
 * row views once per inflated row.
 */
package galmevio.pi.MISTLPackage.AttendancePkg.TodayPackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class TodayAttdRcycAdpt extends RecyclerView.Adapter<TodayAttdRcycAdpt.RcycViewHolder>{

    Context context;
    public static final int MULTIPLE_PERMISSIONS = 99;
    ArrayList<TodayAttdDObj> arrayList;


    /**
     * Holds the caller's list directly; the fragment passes either its full list or its filtered
     * list, so each adapter shows exactly the list it was built with.
     */
    public TodayAttdRcycAdpt(Context context, ArrayList<TodayAttdDObj> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

        SSLClass.handleSSLHandshake();
    }

    @Override
    public RcycViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.mis_tl_attd_today_recyclerview_content, parent, false);
        RcycViewHolder rcycViewHolder = new RcycViewHolder(view);
        return rcycViewHolder;
    }

    @Override
    public void onBindViewHolder(final RcycViewHolder holder, final int position) {
        try {
            // All five values are trimmed, so a null field throws here. The catch only prints it,
            // and the rest of this row's binding, including the call icon setup, is skipped.
            final String empNameStr = arrayList.get(position).getEmpname().trim();
            final String empContactStr = arrayList.get(position).getMobile().trim();
            final String empAddStr = arrayList.get(position).getAddress().trim();
            final String empAttdType = arrayList.get(position).getAttendanceType().trim();
            final String empWorkhrStr = arrayList.get(position).getWorkingHours().trim();

            holder.nameTextview.setText(empNameStr);
            holder.contactTextview.setText(empContactStr);
            holder.addressTextview.setText(empAddStr);

            // Leave, and any type other than present, shows the trimmed type unchanged. Present
            // gets the hours appended, e.g. hours 7:45 gives ( Present ) Today 7:45 working...
            if (empAttdType.equalsIgnoreCase("leave")) {
                holder.attdtypeTextview.setText(empAttdType);
            }else if (empAttdType.equalsIgnoreCase("present")) {
                holder.attdtypeTextview.setText("( " + empAttdType + " ) Today "+ empWorkhrStr + " working...");
            } else {
                holder.attdtypeTextview.setText(empAttdType);
            }


            // The number is already trimmed, so an all-blank number hides the icon. Visibility is
            // set in both branches because a recycled row may carry the previous row's state.
            if (empContactStr.isEmpty()) {
                holder.callImagview.setVisibility(View.GONE);
            } else {
                holder.callImagview.setVisibility(View.VISIBLE);
            }

            // Opens the dialer with the employee's number
            holder.callImagview.setOnClickListener(v -> {
                // The lambda captures this row's number, so a recycled holder gets a fresh
                // listener on each bind; ACTION_DIAL opens the dialer without placing the call.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + empContactStr));
                context.startActivity(call);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Being static, each holder keeps no reference to the adapter, only to its own row's views.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView callImagview;
        TextView nameTextview, contactTextview, addressTextview, attdtypeTextview;

        public RcycViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.mis_tl_attd_recycler_content_main_layout);
            nameTextview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_name_textview);
            contactTextview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_contact_textview);
            addressTextview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_address_textview);
            attdtypeTextview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_attdtype_textview);
            callImagview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_call_imagview);
        }
    }
}
