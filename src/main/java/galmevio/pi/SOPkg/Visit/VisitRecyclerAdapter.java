/*
 * Binds the fragment's visit records to single-column rows showing company, contact person, mobile
 * number, the in-time's date and time, and the out-time's time. The adapter keeps the caller's
 * list by reference, so its rows follow the fragment's clears and refills once the fragment calls
 * notifyDataSetChanged or attaches a new adapter.
 */
package galmevio.pi.SOPkg.Visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class VisitRecyclerAdapter extends RecyclerView.Adapter<VisitRecyclerAdapter.MisPJPRecyclerViewHolder> {
    Context context;
    ArrayList<VisitDataObject> arrayList;
    public static final int MULTIPLE_PERMISSIONS = 99;

    public VisitRecyclerAdapter(Context context, ArrayList<VisitDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Runs the same SSLClass set-up the fragment runs, each time an adapter is built.
        SSLClass.handleSSLHandshake();

    }

    @Override
    public MisPJPRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.mis_so_visit_recyc, parent, false);
        MisPJPRecyclerViewHolder misPJPRecyclerViewHolder = new MisPJPRecyclerViewHolder(view);

        return misPJPRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final MisPJPRecyclerViewHolder holder, final int position) {
        try {
            // Company, contact and mobile are trimmed before display; a null value throws here and
            // the catch skips the whole row.
            String companyName = arrayList.get(position).getCOMPANYNAME().trim();
            String contactPersonName = arrayList.get(position).getCONTACTPERSON().trim();
            String mobile = arrayList.get(position).getMOBILENO().trim();
            String inTime = arrayList.get(position).getINTIME();
            String outTime = arrayList.get(position).getOUTTIME();
            // The in-time is split on a space: the first part becomes the date line and the second
            // the In time. A value with no space throws at parts[1] before any text is set, so the
            // catch leaves the row's views unchanged.
            String parts[] = inTime.split(" ");
            String date = parts[0];
            String time = parts[1];
            String part2[] = outTime.split(" ");
            // The out-time may lack its time part; the row then shows "Out : " with nothing after
            // it instead of failing.
            String time1 = part2.length > 1 ? part2[1] : "";
            holder.so_out.setText("Out : " + time1);
            holder.date_so.setText("" + date);
            holder.so_in.setText("In : " + time);
            holder.company_name.setText("Company : " + companyName);
            holder.contact_person.setText("Person name : " + contactPersonName);
            holder.mobile_number.setText(mobile);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // Reads the live size of the shared list, so a cleared list followed by a notify shows no
        // rows.
        return arrayList.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding only has to set text.
     */
    public static class MisPJPRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView company_name, contact_person, mobile_number, so_in, so_out, date_so;

        public MisPJPRecyclerViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.mis_pjp_recyclerview_main_layout);
            company_name = itemView.findViewById(R.id.mis_pjp_recyclerview_company_name_textview);
            contact_person = itemView.findViewById(R.id.mis_pjp_recyclerview_contact_person_textview);
            mobile_number = itemView.findViewById(R.id.mis_pjp_recyclerview_mobile_number_textview);
            date_so = itemView.findViewById(R.id.date_so);
            so_in = itemView.findViewById(R.id.so_in);
            so_out = itemView.findViewById(R.id.so_out);


        }


    }
}
