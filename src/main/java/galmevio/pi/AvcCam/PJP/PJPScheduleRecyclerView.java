/*
 * Binds PJP meeting-schedule entries to rows of the hot_lead_recycler_content layout, with no
 * server calls. onBindViewHolder passes the text fields through nz, then fills or clears each
 * view, and sets row visibility from the follow-up date and then the type. It also wires the call
 * button, a row tap that opens the map dialog, and the DSR button.
 */
package galmevio.pi.AvcCam.PJP;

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

public class  PJPScheduleRecyclerView extends RecyclerView.Adapter<PJPScheduleRecyclerView.HotLeadRecyclerViewHolder>{
    Context context;
    /**
     * The list is read on each bind and on each click, using the position that was passed at bind
     * time.
     */
    ArrayList<PJPMeetingScheduleDataOBject>  arrayList;
    public static final int MULTIPLE_PERMISSIONS = 99;
    DialogEditMap dialogEditMap = new DialogEditMap();

    public PJPScheduleRecyclerView(Context context, ArrayList<PJPMeetingScheduleDataOBject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

        SSLClass.handleSSLHandshake();
    }

    @NonNull
    @Override
    public HotLeadRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hot_lead_recycler_content, parent, false);
        return new HotLeadRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotLeadRecyclerViewHolder holder, int i) {

        holder.itemView.setTag(arrayList.get(i));

        // This block includes the row click listener, so a non-numeric custId skips that listener;
        // the parses after the block are not guarded.
        try {

            // nz turns null fields into empty text, so replaceAll and the isEmpty checks below do
            // not throw.
            final String followDate = nz(arrayList.get(i).getFollowUp()).replaceAll("-", "/");
            final String address = nz(arrayList.get(i).getCustAddress());
            final String mobileNumber = nz(arrayList.get(i).getCustContact());
            final String mobode = nz(arrayList.get(i).getModelNo());
            final String customerName = nz(arrayList.get(i).getCustName());
            final String status = nz(arrayList.get(i).getType());

            // These values are not passed through nz and are used only to build the address text.
            final String state = arrayList.get(i).getState();
            final String cts = arrayList.get(i).getCity();
            final String pincode = arrayList.get(i).getPincode();

            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            holder.callText.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNumber));
                context.startActivity(intent);
            });

            if (!followDate.isEmpty()) {
                holder.followdateTextview.setText(followDate);
                holder.followdateTextview.setText(followDate);

                String dateToday = FragPJPPending.getCalculatedDate("dd/MM/yyyy",0);
                // The dates are compared as text, in the dd/MM/yyyy form produced by the dash
                // replacement above.
                if(followDate.equalsIgnoreCase(dateToday))
                {
                    holder.recyclerLayout.setVisibility(View.VISIBLE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.out_office_color));
                }
                else{
                    holder.recyclerLayout.setVisibility(View.GONE);
                }
            } else {
                // Each field is cleared when it is empty, because holders are recycled and would
                // otherwise show the previous row's text.
                holder.followdateTextview.setText("");
            }

            if (!address.isEmpty())
                holder.adressTextview.setText(address+","+cts+","+state+","+pincode);
            else
                holder.adressTextview.setText("");

            if (!mobode.isEmpty())
                holder.modelnoTextview.setText("Model : " + mobode);
            else
                holder.modelnoTextview.setText("");

            if (!mobileNumber.isEmpty())
                holder.contactTextview.setText(mobileNumber);
            else
                holder.contactTextview.setText("");

            if (!customerName.isEmpty())
                holder.nameTextview.setText(customerName);
            else
                holder.nameTextview.setText("");

            // The type check runs after the date check and overrides its visibility: "Today" makes
            // the row VISIBLE, while "Pending" and "Done" make it GONE. For example, a follow-up
            // date of today with a type of "Pending" ends GONE; any other type keeps the
            // date-based result.
            if (!status.isEmpty()) {
                holder.statusTextview.setText(status);

                if(status.equalsIgnoreCase("Today"))
                {
                    holder.recyclerLayout.setVisibility(View.VISIBLE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.out_office_color));

                }
                else if(status.equalsIgnoreCase("Pending"))
                {
                    holder.recyclerLayout.setVisibility(View.GONE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.weekend_color));
                }else if(status.equalsIgnoreCase("Done"))
                {
                    holder.recyclerLayout.setVisibility(View.GONE);
                    holder.statusTextview.setTextColor(context.getResources().getColor(R.color.leave_color));
                }
            } else {
                holder.statusTextview.setText("");
            }

            // Stores the parsed customer id on the row layout; the click handler reads it back, so
            // "0042" reaches the dialog as "42".
            holder.recyclerLayout.setId(Integer.parseInt(arrayList.get(i).getCustId()));
            holder.recyclerLayout.setOnClickListener(v -> {

                final String customerNameIntent = arrayList.get(i).getCustName();
                final String addressIntent = arrayList.get(i).getCustAddress();
                final String mobileNumberIntent = arrayList.get(i).getCustContact();
                final String followDateIntent = arrayList.get(i).getFollowUp();
                final String modelIntent = arrayList.get(i).getModelNo();
                final String statusIntent = arrayList.get(i).getType();

                String fullAddress = addressIntent+","
                        +arrayList.get(i).getCity()+","
                        +arrayList.get(i).getState()+","
                        +arrayList.get(i).getPincode();
                String idC = String.valueOf(holder.recyclerLayout.getId());

                // Opens the map dialog titled "Today PJP" with the row's details and the
                // normalized id.
                dialogEditMap.dialogsEditMap(context, "Today PJP", customerNameIntent,
                        fullAddress, mobileNumberIntent,
                        followDateIntent, modelIntent,
                        statusIntent, idC);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so a custId that is not decimal integer text throws from
        // onBindViewHolder.
        holder.detailsofLead.setId(Integer.parseInt(arrayList.get(i).getCustId()));

        // DSR
        holder.goTodsr.setId(Integer.parseInt(arrayList.get(i).getCustId()));
        holder.goTodsr.setOnClickListener(v -> {

            final String customerName = arrayList.get(i).getCustName();
            final String address = arrayList.get(i).getCustAddress();
            final String mobileNumber = arrayList.get(i).getCustContact();
            final String mobileModel = arrayList.get(i).getModelNo();
            String idC = String.valueOf(holder.goTodsr.getId());

            Intent intent = new Intent(context, DSR.class);
            intent.putExtra("custId", idC);
            intent.putExtra("name", customerName);
            intent.putExtra("address", address);
            intent.putExtra("modelNo", mobileModel);
            intent.putExtra("mobile", mobileNumber);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Maps null to empty text and returns any other value unchanged.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Caches the row's views once per holder; unlike the pending holder, it has no done icon.
     */
    public static class HotLeadRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextview, adressTextview, contactTextview, modelnoTextview, followdateTextview, statusTextview
                , goTodsr;
        LinearLayout recyclerLayout,detailsofLead , callText ;

        public HotLeadRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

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
