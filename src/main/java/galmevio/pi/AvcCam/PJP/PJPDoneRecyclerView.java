/*
 * Binds a list of completed-meeting items into rows of hot_lead_recycler_content. Each bind fills
 * the text views from the item, colours the status by its type and wires three click handlers: a
 * details dialog, the phone dialer and the DSR screen. The customer id is stored as the view id of
 * detailsofLead, and two of the handlers read it back from there.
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

public class PJPDoneRecyclerView extends RecyclerView.Adapter<PJPDoneRecyclerView.PJPDoneRecyclerViewHolder>
{
	public static final int MULTIPLE_PERMISSIONS = 99;
	Context context;
	/**
	 * Held by reference, so the owner must notify the adapter after changing it.
	 */
	ArrayList<PJPDoneDataObject> arrayList;
	DialogEditMap dialogEditMap = new DialogEditMap();

	public PJPDoneRecyclerView(Context context, ArrayList<PJPDoneDataObject> arrayList)
	{
		this.context = context;
		this.arrayList = arrayList;
		SSLClass.handleSSLHandshake();
	}

	@NonNull
	@Override
	public PJPDoneRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.hot_lead_recycler_content, parent, false);
		PJPDoneRecyclerViewHolder holder = new PJPDoneRecyclerViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull PJPDoneRecyclerViewHolder holder, int position)
	{
		holder.itemView.setTag(arrayList.get(position));

		try
		{
			// Dashes become slashes, so 01-02- plus the year shows as 01/02/ plus the year.
			String followDate = arrayList.get(position).getFollowUp().replaceAll("-", "/");
			String adressDB = arrayList.get(position).getCustAddress();
			String contactDb = arrayList.get(position).getCustContact();
			String modelDb = arrayList.get(position).getModelNo();
			String nameDb = arrayList.get(position).getCustName();
			String typeDb = arrayList.get(position).getType();

			// Views are recycled, so an empty value leaves whatever text an earlier item bound to
			// that row.
			if (!followDate.isEmpty() ) {
				holder.followdateTextview.setText(followDate);
			}

			if (!adressDB.isEmpty() ) {
				holder.adressTextview.setText(adressDB);
			}

			if (!modelDb.isEmpty() ) {
				holder.modelnoTextview.setText("Model : " + modelDb);
			}

			if (!contactDb.isEmpty() ) {
				holder.contactTextview.setText(contactDb);
			}

			if (!nameDb.isEmpty() ) {
				holder.nameTextview.setText(nameDb);
				System.out.println("custname"+nameDb);
			}


			// Matching ignores case; Today and Pending hide recyclerLayout and Done shows it. Any
			// other type keeps the visibility and colour from the row's last binding.
			if (!typeDb.isEmpty() ) {
				holder.statusTextview.setText(typeDb);
				if(typeDb.equalsIgnoreCase("Today")){
					holder.recyclerLayout.setVisibility(View.GONE);
					holder.statusTextview.setTextColor(context.getResources().getColor(R.color.out_office_color));
				}
				else if(typeDb.equalsIgnoreCase("Pending")){
					holder.recyclerLayout.setVisibility(View.GONE);
					holder.statusTextview.setTextColor(context.getResources().getColor(R.color.weekend_color));
				}
				else if(typeDb.equalsIgnoreCase("Done")){
					holder.recyclerLayout.setVisibility(View.VISIBLE);
					holder.statusTextview.setTextColor(context.getResources().getColor(R.color.leave_color));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// custId must parse as an int; a non-numeric id throws NumberFormatException here, outside
		// the try block.
		holder.detailsofLead.setId(Integer.parseInt(arrayList.get(position).getCustId()));
		holder.detailsofLead.setOnClickListener(view -> {
			String custName = arrayList.get(position).getCustName();
			String custAddress = arrayList.get(position).getCustAddress();
			String custMobile = arrayList.get(position).getCustContact();
			String custDate = arrayList.get(position).getFollowUp();
			String custModel = arrayList.get(position).getModelNo();
			String custtype = arrayList.get(position).getType();
			int id = holder.detailsofLead.getId();

			// The dialog gets the full address joined by commas, as address,city,state,pincode.
			custAddress = custAddress + "," + arrayList.get(position).getCity() + ","
					+ arrayList.get(position).getState() + "," + arrayList.get(position).getPincode();

			String custId = String.valueOf(id);

			dialogEditMap.dialogsEditMap(context,"Pending PJP",custName, custAddress, custMobile, custDate, custModel, custtype, custId);


		});

		holder.callText.setOnClickListener(v -> {
			// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + arrayList.get(position).getCustContact()));
			context.startActivity(i);
		});

		holder.goTodsr.setOnClickListener(view -> {
			String custName = arrayList.get(position).getCustName();
			String custAddress = arrayList.get(position).getCustAddress();
			String custMobile = arrayList.get(position).getCustContact();
			String custModel = arrayList.get(position).getModelNo();

			// DSR receives only the street address, without city, state or pincode, and every
			// extra is a string.
			String id = String.valueOf(holder.detailsofLead.getId());
			Intent intent = new Intent(context, DSR.class);
			intent.putExtra("custId", id);
			intent.putExtra("name", custName);
			intent.putExtra("address", custAddress);
			intent.putExtra("modelNo", custModel);
			intent.putExtra("mobile", custMobile);
			context.startActivity(intent);
		});

	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	/**
	 * Looks up every row view once, so binding does no view searches.
	 */
	public static class PJPDoneRecyclerViewHolder extends RecyclerView.ViewHolder
	{

		TextView nameTextview, modelnoTextview, followdateTextview, adressTextview, contactTextview, statusTextview, goTodsr;
		LinearLayout detailsofLead,recyclerLayout,callText;

		public PJPDoneRecyclerViewHolder(@NonNull View itemView) {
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
