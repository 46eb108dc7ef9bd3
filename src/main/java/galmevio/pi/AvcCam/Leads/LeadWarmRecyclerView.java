/*
 * Shows a list of lead records as rows and wires each row's taps to a phone dialer, an edit dialog
 * and a DSR screen. onCreateViewHolder inflates a row and the holder looks up its child views
 * once. onBindViewHolder then fills those views from the record at the given position. The status
 * text picks the status colour and whether the nested layout is shown. The adapter keeps the
 * caller's list and context, and every bind, click and count reads that same list by position.
 */
package galmevio.pi.AvcCam.Leads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.AvcCam.DSR;
import galmevio.pi.AvcCam.DialogEditMap;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class LeadWarmRecyclerView extends RecyclerView.Adapter<LeadWarmRecyclerView.PjpWarmRecyclerViewHolder> {

    Context context;
    /**
     * Kept by reference, not copied, so item count and every bind see the caller's current
     * contents.
     */
    ArrayList<LeadWarmDataObject> arrayList;
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * One dialog helper is shared by every row's details click.
     */
    DialogEditMap dialogEditMap = new DialogEditMap();

    public LeadWarmRecyclerView(Context context, ArrayList<LeadWarmDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        SSLClass.handleSSLHandshake();
    }

    @NonNull
    @Override
    public PjpWarmRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the XML layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.hot_lead_recycler_content, parent, false);
        PjpWarmRecyclerViewHolder pjp = new PjpWarmRecyclerViewHolder(view);
        return pjp;
    }


    @Override
    public void onBindViewHolder(@NonNull PjpWarmRecyclerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The tag carries the row's record, so code holding only the view can reach its data.
        holder.itemView.setTag(arrayList.get(position));

        try {
            // A null from any of these getters makes a later replaceAll or isEmpty throw, and the
            // catch then skips the rest of this block.
            String followupdate = arrayList.get(position).getFollowUp();
            String addreess = arrayList.get(position).getCustAddress();
            String contact = arrayList.get(position).getCustContact();
            String modelno = arrayList.get(position).getModelNo();
            String name = arrayList.get(position).getCustName();
            String status = arrayList.get(position).getType();

            // Dashes become slashes, so "a-b-c" is shown as "a/b/c".
            followupdate = followupdate.replaceAll("-", "/");

            // The DSR link is hidden for every row, although a listener is still attached to it
            // below.
            holder.goTodsr.setVisibility(View.GONE);

            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is needed.
            holder.callText.setOnClickListener(v -> {
                Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact));
                context.startActivity(callintent);
            });

            // The else branches clear the text so a recycled holder does not keep the previous
            // row's value.
            if (!followupdate.isEmpty())
                holder.followdateTextview.setText(followupdate);
            else
                holder.followdateTextview.setText("");

            if (!addreess.isEmpty())
                holder.adressTextview.setText(addreess);
            else
                holder.adressTextview.setText("");

            if (!modelno.isEmpty())
                holder.modelnoTextview.setText("Model : " + modelno);
            else
                holder.modelnoTextview.setText("");

            if (!contact.isEmpty())
                holder.contactTextview.setText(contact);
            else
                holder.contactTextview.setText("");

            if (!name.isEmpty())
                holder.nameTextview.setText(name);
            else
                holder.nameTextview.setText("");

            // Matching ignores case, so "warm" also shows the nested layout; any other non-empty
            // status sets the text but keeps the colour and visibility from the holder's last
            // bind.
            if (!status.isEmpty()) {
                holder.statusTextview.setText(status);
                if (status.equalsIgnoreCase("Warm")) {
                    holder.recyclerLayout.setVisibility(View.VISIBLE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.out_office_color));
                } else if (status.equalsIgnoreCase("Cold")) {
                    holder.recyclerLayout.setVisibility(View.GONE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.weekend_color));
                } else if (status.equalsIgnoreCase("Hot")) {
                    holder.recyclerLayout.setVisibility(View.GONE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.leave_color));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This parse sits outside the try block, so the customer id must be a decimal integer
        // string.
        holder.detailsofLead.setId(Integer.parseInt(arrayList.get(position).getCustId()));
        // The record is read again at click time using the bound position.
        holder.detailsofLead.setOnClickListener(v -> {

            String custnameStr = arrayList.get(position).getCustName();
            String addressStr = arrayList.get(position).getCustAddress();
            String contactStr = arrayList.get(position).getCustContact();
            String followupdateStr = arrayList.get(position).getFollowUp();
            String modelnoStr = arrayList.get(position).getModelNo();
            String statusStr = arrayList.get(position).getType();
            // The customer id comes back from the view id set above, as its decimal string.
            String custidStr = String.valueOf(holder.detailsofLead.getId());

            // The title is "Warm Lead" whatever the record's status is.
            dialogEditMap.dialogsEditMap(context, "Warm Lead", custnameStr, addressStr, contactStr, followupdateStr, modelnoStr, statusStr, custidStr);
        });


        holder.goTodsr.setId(Integer.parseInt(arrayList.get(position).getCustId()));
        holder.goTodsr.setOnClickListener(v -> {
            // Opens the DSR screen with no extras.
            Intent intent = new Intent(context, DSR.class);
            context.startActivity(intent);
        });


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds each row's child views, found once when the row is created, so binding does not search
     * the view tree.
     */
    public static class PjpWarmRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView followdateTextview, adressTextview, nameTextview, contactTextview, statusTextview;
        LinearLayout detailsofLead, recyclerLayout, callText;
        TextView goTodsr, modelnoTextview;

        public PjpWarmRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            // Shown only when the status is Warm.
            recyclerLayout = itemView.findViewById(R.id.recycler_main_layout_hot1);
            nameTextview = itemView.findViewById(R.id.customer_name_id);
            modelnoTextview = itemView.findViewById(R.id.intrest_model);
            adressTextview = itemView.findViewById(R.id.cus_address_id);
            followdateTextview = itemView.findViewById(R.id.followup_id);
            contactTextview = itemView.findViewById(R.id.contact_id);
            detailsofLead = itemView.findViewById(R.id.detail_of_lead);
            statusTextview = itemView.findViewById(R.id.status_id);
            callText = itemView.findViewById(R.id.call_textview);
            goTodsr = itemView.findViewById(R.id.dsr_id);


        }
    }
}
