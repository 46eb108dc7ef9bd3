/*
 * Adapts a list of UpdateLocationStatusListModel items into RecyclerView rows, one row per list
 * element. onCreateViewHolder inflates the row layout, and the holder looks up its views once.
 * onBindViewHolder fills those views from the element at the given position, tints the status text
 * by its value and makes the map icon open that element's imageLink. The adapter keeps a reference
 * to the caller's list rather than a copy, so getItemCount reports whatever that list holds at the
 * time.
 */
package galmevio.pi.LocationUpdatePackage;

import android.annotation.SuppressLint;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.R;

public class LocationUpdateStatusRecyclerView extends RecyclerView.Adapter<LocationUpdateStatusRecyclerView.BeatPlanByOutletRecyAdptViewHolder>{

    Context context;
    ArrayList<UpdateLocationStatusListModel> arrayList;

    Database db =new Database();
    UserTable userTable=new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    String appId,empIdDb,branchIdParam;

    /**
     * Login values are read from the local database only when a "UserLogin" record exists;
     * otherwise appId, empIdDb and branchIdParam stay null.
     */
    public LocationUpdateStatusRecyclerView(Context context, ArrayList<UpdateLocationStatusListModel> arrayList){

        this.context = context;
        this.arrayList = arrayList;

        if(db.data_exists("UserLogin")){
            loginData=loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam=loginData.branchid;
            System.out.println("XXXX emp id desi = "+appId);
        }
    }

    @NonNull
    @Override
    public BeatPlanByOutletRecyAdptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.location_update_status_recyclerview,parent,false);
        return new BeatPlanByOutletRecyAdptViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BeatPlanByOutletRecyAdptViewHolder holder, int position) {

        // Labels are joined to the values by string concatenation, so a null field shows as "null"
        // after its label.
        holder.distributorId.setText("Dealer Id : "+arrayList.get(position).getDistributorId());
        holder.distributorName.setText("Dealer Name : "+arrayList.get(position).getDistributorName());
        holder.address.setText("Address : "+arrayList.get(position).getAddress());
        holder.status.setText(arrayList.get(position).getStatus());

        // Matching ignores case, so "approved" and "APPROVED" both get green_save. The final else
        // sets black on every other value, so a recycled row never keeps the colour of the row it
        // showed before. getStatus() must not be null here, because equalsIgnoreCase is called on
        // it.
        if(arrayList.get(position).getStatus().equalsIgnoreCase("Pending")){
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.light_green));
        }else if(arrayList.get(position).getStatus().equalsIgnoreCase("Approved")){
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.green_save));
        }else if(arrayList.get(position).getStatus().equalsIgnoreCase("Rejected")){
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.red));
        }else{
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.black));
        }

        // A new listener is set on every bind and replaces the one a recycled row had. imageLink
        // is read only when the icon is tapped, parsed as a Uri and sent as an ACTION_VIEW intent,
        // so the system picks the app that opens it.
        holder.mapLink.setOnClickListener(view -> {
            Uri uri = Uri.parse(arrayList.get(position).imageLink);
            Intent intent =new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(intent);
        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds each row view by id once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class BeatPlanByOutletRecyAdptViewHolder extends RecyclerView.ViewHolder {

        TextView distributorName,address,status,distributorId;
        ImageView mapLink;
        LinearLayout mainLayout;

        public BeatPlanByOutletRecyAdptViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.location_update_status_main_layout);
            distributorName = itemView.findViewById(R.id.status_location_update_distributor_name);
            distributorId = itemView.findViewById(R.id.status_location_update_distributor_id);
            address = itemView.findViewById(R.id.status_location_update_distributor_address);
            status = itemView.findViewById(R.id.location_update_status);
            mapLink = itemView.findViewById(R.id.status_map);

        }
    }
}
