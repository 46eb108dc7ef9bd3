/*
 * Binds attendance rows from a list of IsdAttedWeekDObj to views inflated from the monthly
 * attendance row layout. onCreateViewHolder inflates a row, and RcycViewHolder looks up its text
 * views once. onBindViewHolder then fills those views from the item at that position, putting a
 * label in front of each non-empty time value.
 */
package galmevio.pi.TrackerPackage.TrackerPCSTabPackage.Attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.IsdAttedWeekDObj;
import galmevio.pi.R;

public class TrackerPCSAttendRcycAdpt  extends RecyclerView.Adapter<TrackerPCSAttendRcycAdpt.RcycViewHolder>
{
    ArrayList<IsdAttedWeekDObj> arrayList;

    Context context;

    /**
     * The caller's list reference is kept, so the item count and contents follow that list;
     * changes made after binding need a notify call to appear.
     */
    public TrackerPCSAttendRcycAdpt(Context context, ArrayList<IsdAttedWeekDObj> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public RcycViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mis_isd_attendance_monthly_recycler_content, parent, false);
        return new RcycViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RcycViewHolder holder, int position) {
        // A null field throws at its isEmpty check, and the catch only logs it, so the text views
        // after that point keep whatever the holder showed before.
        try {
            String date = arrayList.get(position).getDate();
            String inTime = arrayList.get(position).getIntime();
            String outTime = arrayList.get(position).getOutTime();
            String workTime = arrayList.get(position).getWorktime();
            String attendType = arrayList.get(position).getAttendanceType();

            // The else branches write an empty string because holders are reused; without them a
            // recycled row would still show the previous item's text.
            if (!date.isEmpty()) {
                holder.dateTextview.setText("" + date);
            } else {
                holder.dateTextview.setText("");
            }

            if (!inTime.isEmpty()) {
                holder.inTimeTextview.setText("In-time : " + inTime);
            } else {
                holder.inTimeTextview.setText("");
            }

            if (!outTime.isEmpty()) {
                holder.outTimeTextview.setText("Out-time : " + outTime);
            } else {
                holder.outTimeTextview.setText("");
            }

            if (!workTime.isEmpty()) {
                // For example, a workTime of 8.5 is shown as Work time 8.5 hours.
                holder.workTimeTextview.setText("Work time " + workTime + " hours");
            } else {
                holder.workTimeTextview.setText("");
            }

            // The attendance type is shown as received, with no label and no empty check.
            holder.attdTypeTextview.setText(attendType);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's views once, so binding does not search the layout each time a row scrolls
     * into view.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder {

        TextView dateTextview;
        TextView inTimeTextview;
        TextView outTimeTextview;
        TextView workTimeTextview;
        TextView attdTypeTextview;
        LinearLayout mainLayout;

        public RcycViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_main_layout);

            dateTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_date_textview);
            inTimeTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_in_time_textview);
            outTimeTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_out_time_textview);
            workTimeTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_work_work_textview);
            attdTypeTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_attendance_textview);
        }
    }

}
