/*
 * Binds a list of hot-lead objects to list rows, using the same row layout as the cold-lead
 * adapter. Each bind fills the text fields from the item at its position with nulls shown as
 * empty, colours the type label and shows the inner layout for the Hot type. The call area opens
 * the dialer with the contact number. The details area opens the DialogEditMap dialog titled Hot
 * Lead, and the DSR button starts the DSR screen with the customer's id, name, address, model and
 * mobile. The customer id is stored as the view id of both the details area and the DSR button and
 * read back from it on a tap.
 */
package galmevio.pi.AvcCam.Leads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.AvcCam.DSR;
import galmevio.pi.AvcCam.DialogEditMap;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class LeadHotRecyclerView extends RecyclerView.Adapter<LeadHotRecyclerView.LeadHotRecyclerViewHolder> {
    Context context;
    /**
     * Kept as passed in, not copied; binds and getItemCount read it directly.
     */
    ArrayList<LeadHotDataObject> arrayList;
    public static final int MULTIPLE_PERMISSIONS = 99;
    DialogEditMap dialogEditMap = new DialogEditMap();

    public LeadHotRecyclerView(Context context, ArrayList<LeadHotDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        SSLClass.handleSSLHandshake();
    }

    @Override
    public LeadHotRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.hot_lead_recycler_content, parent, false);

        return new LeadHotRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeadHotRecyclerViewHolder holder, final int position) {

        // The bound data object travels with the row view as its tag.
        holder.itemView.setTag(arrayList.get(position));
        holder.itemView.setClickable(true);

        try {

            // Dashes become slashes, so dd-MM-yyyy shows as dd/MM/yyyy; orEmpty turns nulls into
            // empty strings so the isEmpty checks below cannot throw.
            String followDate = orEmpty(arrayList.get(position).getFollowUp()).replaceAll("-", "/");
            String custAddress = orEmpty(arrayList.get(position).getCustAddress());
            String custContact = orEmpty(arrayList.get(position).getCustContact());
            String modelNo = orEmpty(arrayList.get(position).getModelNo());
            String custName = orEmpty(arrayList.get(position).getCustName());
            String type = orEmpty(arrayList.get(position).getType());

            // The DSR button is made visible on each bind, because the same row layout hides it in
            // the cold adapter.
            holder.goTodsr.setVisibility(View.VISIBLE);
            // Both branches set text because recycled rows would otherwise keep an earlier item's
            // values.
            if (!followDate.isEmpty())
                holder.followdateTextview.setText(followDate);
            else
                holder.followdateTextview.setText("");
            if (!custAddress.isEmpty())
                holder.adressTextview.setText(custAddress);
            else
                holder.adressTextview.setText("");
            if (!modelNo.isEmpty())
                holder.modelnoTextview.setText("Model : " + modelNo);
            else
                holder.modelnoTextview.setText("");
            if (!custContact.isEmpty())
                holder.contactTextview.setText(custContact);
            else
                holder.contactTextview.setText("");
            if (!custName.isEmpty()) {
                holder.nameTextview.setText(custName);
                System.out.println("custname" + custName);
            } else {
                holder.nameTextview.setText("");
            }
            // Only Hot shows the inner layout; any other non-empty type leaves visibility and
            // colour as the recycled view last had them.
            if (!type.isEmpty()) {
                holder.statusTextview.setText(type);
                if (type.equalsIgnoreCase("Warm")) {
                    holder.recyclerLayout.setVisibility(View.GONE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.out_office_color));
                } else if (type.equalsIgnoreCase("Cold")) {
                    holder.recyclerLayout.setVisibility(View.GONE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.weekend_color));
                } else if (type.equalsIgnoreCase("Hot")) {
                    holder.recyclerLayout.setVisibility(View.VISIBLE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.leave_color));
                }
            }
            holder.callText.setOnClickListener(v -> {
                // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
                // permission; the number is the one captured at bind time.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + custContact));
                context.startActivity(i);

            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // custId must parse as an int because it is stored as the view id; leading zeros are lost
        // (0042 is read back as 42), and a non-numeric value throws out of the bind since this
        // line is outside the try.
        holder.detailsofLead.setId(Integer.parseInt(arrayList.get(position).getCustId()));
        holder.detailsofLead.setOnClickListener(v -> {

            // Clickability is turned off before the dialog call and turned back on by a task
            // posted to the view's queue, so it returns only after this click handler has
            // finished.
            holder.detailsofLead.setClickable(false);

            // Read again from the list at the bound position, so null fields reach the dialog as
            // null.
            String custName = arrayList.get(position).getCustName();
            String custAddress = arrayList.get(position).getCustAddress();
            String custContact = arrayList.get(position).getCustContact();
            String followUp = arrayList.get(position).getFollowUp();
            String modelNo = arrayList.get(position).getModelNo();
            String type = arrayList.get(position).getType();

            String detailsId = String.valueOf(holder.detailsofLead.getId());

            dialogEditMap.dialogsEditMap(context, "Hot Lead", custName, custAddress, custContact, followUp, modelNo, type, detailsId);
            holder.detailsofLead.post(() -> holder.detailsofLead.setClickable(true));
        });

        holder.goTodsr.setId(Integer.parseInt(arrayList.get(position).getCustId()));
        holder.goTodsr.setOnClickListener(v -> {
            String custName = arrayList.get(position).getCustName();
            String custAddress = arrayList.get(position).getCustAddress();
            String custContact = arrayList.get(position).getCustContact();
            String modelNo = arrayList.get(position).getModelNo();

            // Taken from the view id, so it is the parsed integer form of custId rather than the
            // raw string.
            String custId = String.valueOf(holder.goTodsr.getId());

            // DSR gets the customer only through these five extras; the follow-up date and type
            // are not sent.
            Intent intent = new Intent(context, DSR.class);
            intent.putExtra("custId", custId);
            intent.putExtra("name", custName);
            intent.putExtra("address", custAddress);
            intent.putExtra("modelNo", modelNo);
            intent.putExtra("mobile", custContact);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Looks up each view of the row once, so later binds reuse the same references.
     */
    public static class LeadHotRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout recyclerLayout, callText;

        TextView nameTextview, adressTextview, followdateTextview, modelnoTextview, contactTextview, goTodsr, statusTextview;

        LinearLayout detailsofLead;

        DialogEditMap dialogEditMap = new DialogEditMap();

        public LeadHotRecyclerViewHolder(View itemView) {
            super(itemView);

            recyclerLayout = itemView.findViewById(R.id.recycler_main_layout_hot1);

            nameTextview = itemView.findViewById(R.id.customer_name_id);
            adressTextview = itemView.findViewById(R.id.cus_address_id);
            contactTextview = itemView.findViewById(R.id.contact_id);
            statusTextview = itemView.findViewById(R.id.status_id);
            followdateTextview = itemView.findViewById(R.id.followup_id);
            modelnoTextview = itemView.findViewById(R.id.intrest_model);
            detailsofLead = itemView.findViewById(R.id.detail_of_lead);
            callText = itemView.findViewById(R.id.call_textview);
            goTodsr = itemView.findViewById(R.id.dsr_id);
        }
    }
}
