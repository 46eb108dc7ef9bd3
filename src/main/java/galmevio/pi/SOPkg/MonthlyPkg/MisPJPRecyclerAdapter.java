/*
 * Binds each MisPJPDataObject to a row of the mis_pjp_recyclerview layout, labelling the company
 * and the contact person and showing the mobile number. A call icon on each row opens the dialer
 * on that number. The adapter keeps the list it was given by reference, so the row count follows
 * that list's size.
 */
package galmevio.pi.SOPkg.MonthlyPkg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class MisPJPRecyclerAdapter extends RecyclerView.Adapter<MisPJPRecyclerAdapter.MisPJPRecyclerViewHolder> {

    public static final int MULTIPLE_PERMISSIONS = 99;

    Context context;
    ArrayList<MisPJPDataObject> arrayList;

    //constructor
    public MisPJPRecyclerAdapter(Context context, ArrayList<MisPJPDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        //To SSL Exception
        SSLClass.handleSSLHandshake();
    }


    @NonNull
    @Override
    public MisPJPRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.mis_pjp_recyclerview, viewGroup, false);
        return new MisPJPRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MisPJPRecyclerViewHolder holder, int position) {
        try {

            // All three values are trimmed. A null field makes trim throw, and the catch below
            // then blanks the row.
            final String CompanyName= arrayList.get(position).getCOMPANYNAME().trim();
            final String ContactPerson= arrayList.get(position).getCONTACTPERSON().trim();
            final String MobileNumber= arrayList.get(position).getMOBILENO().trim();

            holder.company_name.setText("Company : "+CompanyName);
            holder.contact_person.setText("Person name : "+ContactPerson);
            holder.mobile_number.setText(MobileNumber);

            //call
            holder.callImagview.setOnClickListener(v -> {
                // ACTION_DIAL only fills in the dialer and leaves the user to press call, so
                // placing the call needs no phone permission here.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + MobileNumber));
                context.startActivity(intent);
            });



        } catch (Exception e) {
            e.printStackTrace();
            // Holders are recycled, so the catch clears the text and the click listener left from
            // an earlier row; without this, the icon could dial that earlier row's number.
            holder.company_name.setText("");
            holder.contact_person.setText("");
            holder.mobile_number.setText("");
            holder.callImagview.setOnClickListener(null);
        }

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    //View holder Class

    public static class MisPJPRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView company_name, contact_person, mobile_number,date_so,so_in,so_out;
        ImageView callImagview;
        /**
         * Looks up the row's views once per holder, so binding only has to set text and listeners.
         */
        public MisPJPRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mis_pjp_recyclerview_main_layout);
            company_name = itemView.findViewById(R.id.mis_pjp_recyclerview_company_name_textview);
            contact_person = itemView.findViewById(R.id.mis_pjp_recyclerview_contact_person_textview);
            callImagview = itemView.findViewById(R.id.mis_tl_attd_recycler_content_call_imagview1);
            mobile_number = itemView.findViewById(R.id.mis_pjp_recyclerview_mobile_number_textview);
            date_so = itemView.findViewById(R.id.date_so);
            so_in = itemView.findViewById(R.id.so_in);
            so_out = itemView.findViewById(R.id.so_out);
        }//constructor
    }//viewholder class

}//main class
