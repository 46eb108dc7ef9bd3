/*
 * Adapter that draws one card per dealer from the list the location update screen parses, and
 * sends taps to one of two follow-up screens. Each row's locationUpdateRequest flag decides which
 * of its two buttons is active. The save button opens LocationUpdateSaveImageLocationActivity and
 * the status button opens LocationUpdateStatusActivity, both with the dealer's id, name and
 * address as did, dname and daddress extras. After starting either screen it finishes the hosting
 * activity.
 */
package galmevio.pi.LocationUpdatePackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.R;

public class LocationUpdateDealerListRecyclerView extends RecyclerView.Adapter<LocationUpdateDealerListRecyclerView.BeatPlanByOutletRecyAdptViewHolder> {

    Context context;
    /**
     * The caller's list object itself, not a copy; getItemCount and binding read it directly.
     */
    ArrayList<UpdateLocationDealerListModel> arrayList;
    String empIdDb, appId, branchIdParam;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    public LocationUpdateDealerListRecyclerView(Context context, ArrayList<UpdateLocationDealerListModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

        // Login values are loaded from the local table the same way the screens load them.
        if (db.data_exists("UserLogin")) {
            //get data from database
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id desi = " + appId);
        }
    }


    @NonNull
    @Override
    public BeatPlanByOutletRecyAdptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.location_update_recyclerview, parent, false);
        BeatPlanByOutletRecyAdptViewHolder beatPlanByOutletRecyAdptViewHolder = new BeatPlanByOutletRecyAdptViewHolder(view);
        return beatPlanByOutletRecyAdptViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BeatPlanByOutletRecyAdptViewHolder holder, int position) {
        holder.distributorId.setText("Dealer Id : " + arrayList.get(position).getDistributorId());
        holder.distributorName.setText("Dealer Name : " + arrayList.get(position).getDistributorName());
        holder.address.setText("Address : " + arrayList.get(position).getAddress());
        holder.location_update_branch_id.setText("Branch Name : " + arrayList.get(position).getBranchName());


        // Y means a request was already sent: saving is disabled and greyed while status is
        // enabled and green; any other value does the reverse, so exactly one button per row
        // responds, since a disabled view does not fire its click listener.
        if (arrayList.get(position).getLocationUpdateRequest().equalsIgnoreCase("Y")) {
            holder.saveLocationUpdate.setEnabled(false);
            holder.locationUpdateStatus.setEnabled(true);

            holder.saveLocationUpdate.setBackground(context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));
            holder.locationUpdateStatus.setBackground(context.getResources().getDrawable(R.drawable.round_button_green));
        } else {
            holder.saveLocationUpdate.setEnabled(true);
            holder.locationUpdateStatus.setEnabled(false);

            holder.saveLocationUpdate.setBackground(context.getResources().getDrawable(R.drawable.round_button_green));
            holder.locationUpdateStatus.setBackground(context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));
        }


        // position is captured when the row is bound, so the tap reads whatever entry sits at that
        // index in the list.
        holder.saveLocationUpdate.setOnClickListener(v -> {

            Intent intent = new Intent(context, LocationUpdateSaveImageLocationActivity.class);
            // These keys must match what the target screens read; LocationUpdateStatusActivity
            // reads did, dname and daddress.
            intent.putExtra("did", arrayList.get(position).getDistributorId());
            intent.putExtra("dname", arrayList.get(position).getDistributorName());
            intent.putExtra("daddress", arrayList.get(position).getAddress());
            // The cast that follows needs the context to be an Activity, as the location update
            // screen passes itself; finishing it means Back does not return to the dealer list.
            context.startActivity(intent);
            ((Activity) context).finish();
        });

        // Same extras as the save button, so the status screen can send this row's dealer id.
        holder.locationUpdateStatus.setOnClickListener(view -> {

            Intent intent1 = new Intent(context, LocationUpdateStatusActivity.class);
            intent1.putExtra("did", arrayList.get(position).getDistributorId());
            intent1.putExtra("dname", arrayList.get(position).getDistributorName());
            intent1.putExtra("daddress", arrayList.get(position).getAddress());
            context.startActivity(intent1);

            ((Activity) context).finish();
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each row's views once, so binding only sets text, backgrounds and listeners.
     */
    public static class BeatPlanByOutletRecyAdptViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView distributorName, distributorId, address;
        LinearLayout saveLocationUpdate, locationUpdateStatus;
        TextView location_update_branch_id;

        public BeatPlanByOutletRecyAdptViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.location_update_main_layout);
            distributorName = itemView.findViewById(R.id.location_update_distributor_name);
            distributorId = itemView.findViewById(R.id.location_update_distributor_id);
            address = itemView.findViewById(R.id.location_update_address);
            saveLocationUpdate = itemView.findViewById(R.id.update_location_save_button);

            locationUpdateStatus = itemView.findViewById(R.id.update_location_status_button);

            location_update_branch_id = itemView.findViewById(R.id.location_update_branch_id);

        }
    }
}
