/*
 * Shows a visit route as legs between consecutive visits: each row's source is the visit at its
 * position and its destination is the next visit. getItemCount and onBindViewHolder rely on each
 * other here. With n visits there are n-1 rows, so position+1 never passes the last index. A
 * single visit gives one row whose source and destination are the same place, and an empty list
 * gives no rows.
 */
package galmevio.pi.TrackerPackage.TrackerVMPackage;

import android.content.Context;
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

public class TRackerVMVisitRecyclerAdapter extends RecyclerView.Adapter<TRackerVMVisitRecyclerAdapter.TRackerVMVisitRecyclerViewHolder>
{

    //context and list
    Context context;
    /**
     * VisitDataObject entries in visit order. The order decides which pairs of visits form the
     * legs that are shown.
     */
    ArrayList<VisitDataObject> list;

//DB
   Database db = new Database();
   UserTable userTable = new UserTable();
   LoginData loginData = new LoginData();
   LoginDataMapper loginDataMapper = new LoginDataMapper();

    String empIdDb,appIddb,branchIddb,NDWD_code;



    /**
     * Besides storing the list, the constructor reads the logged-in user's ids from the local
     * database. It does this only when UserLogin data exists, always using the key "1".
     */
    public TRackerVMVisitRecyclerAdapter(Context context, ArrayList<VisitDataObject> list) {
        this.context = context;
        this.list = list;


        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;

            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    @NonNull
    @Override
    public TRackerVMVisitRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view=LayoutInflater.from(context).inflate(R.layout.out_office_new_recycler_content,parent,false);
        return new TRackerVMVisitRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TRackerVMVisitRecyclerViewHolder holder, int position)
    {
        //Source Location
        String sourceLocation=
                list.get(position).getDealerName()+"("+list.get(position).getNDWDCode()+")";
        // Labels are built as name(code). For example, a dealer named Alpha with code 12 shows as
        // Alpha(12).
        if(sourceLocation.isEmpty()){
            holder.sourceLocation.setText("");
        }else {
            holder.sourceLocation.setText(sourceLocation);
        }

        //Destination Location
        String destinationLocation;
        // With one visit there is no next entry, so the destination repeats the source. Otherwise
        // position+1 is in range because getItemCount returns size-1. For example, visits A, B and
        // C give two rows: A to B and B to C.
        if(list.size()==1){
            destinationLocation=list.get(position).getDealerName()+"("+list.get(position).getNDWDCode()+")";
        }else {
            destinationLocation=list.get(position+1).getDealerName()+"("+list.get(position+1).getNDWDCode()+")";
        }
        if(destinationLocation.isEmpty()){
            holder.destinationTextview.setText("");
        }else {
            holder.destinationTextview.setText(destinationLocation);
        }
    }

    @Override
    public int getItemCount() {
        // Sizes 0 and 1 are returned unchanged. Larger lists lose one row because each row spans
        // two visits.
        if(list.size()<=1){
            return  list.size();
        }else {
            return  (list.size()-1);
        }

    }

    /**
     * Looks up every view of the row layout once. onBindViewHolder sets only the source and
     * destination text.
     */
    public static class TRackerVMVisitRecyclerViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout mainLinearLayout;
        TextView transporttypeTextview,kilometerTextview,amountTextview,sourceLocation,destinationTextview;
        LinearLayout convenceTypePriceLayout;

        public TRackerVMVisitRecyclerViewHolder(@NonNull View itemView)
        {
            super(itemView);

            mainLinearLayout=itemView.findViewById(R.id.out_office_new_main_linear_layout);
            transporttypeTextview=itemView.findViewById(R.id.out_office_new_trnsport_type_textview);
            kilometerTextview=itemView.findViewById(R.id.out_office_new_kilometer_textview);
            amountTextview=itemView.findViewById(R.id.out_office_new_amount_textview);
            sourceLocation=itemView.findViewById(R.id.out_office_new_source_location_textview);
            destinationTextview=itemView.findViewById(R.id.out_office_new_destination_location_textview);
            convenceTypePriceLayout=itemView.findViewById(R.id.out_office_new_transportType_price_main_layout);
        }
    }
}
