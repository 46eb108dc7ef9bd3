/*
 * Turns an ordered list of visit locations into travel legs for a RecyclerView, where each row
 * pairs one location as source with the following one as destination. getItemCount and
 * onBindViewHolder depend on each other: the count of n - 1 rows for n locations is what keeps the
 * position + 1 lookup inside the list. A single location yields one row whose source and
 * destination are the same place. The constructor also loads the employee, app, branch and code
 * values from login row 1 of the local database.
 */
package galmevio.pi.DailyBeatPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.R;

public class OutOfficeDetailNewAdapter extends RecyclerView.Adapter<OutOfficeDetailNewAdapter.OutOfficeDetailNewViewHolder> {


    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    Context context;

    ArrayList<ChefVisitDetailsDataObject> list;
    String empIdDb, appIddb, branchIddb,NDWD_code;
    public OutOfficeDetailNewAdapter(Context context, ArrayList<ChefVisitDetailsDataObject> list) {
        this.context=context;
        this.list=list;
        // The login fields are read only when the UserLogin table has data; otherwise the four
        // strings stay null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code=loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    @Override
    public OutOfficeDetailNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView itself adds the row to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.out_office_new_recycler_content, parent, false);
        return new OutOfficeDetailNewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OutOfficeDetailNewViewHolder holder, int position) {
        String sourceName=list.get(position).getLocation();

        if (sourceName.isEmpty())
        {
            holder.sourceLocation.setText("");
        }else {
            holder.sourceLocation.setText(sourceName);

        }

        // each row shows a leg from this location to the next one
        String destinationName="";
        // With one location there is no next entry, so the row repeats that location as its
        // destination instead of reading index 1.
        if (list.size()==1)
        {
            destinationName=list.get(position).getLocation();
        }else {
            // position + 1 stays within the list because, with several entries, getItemCount
            // limits positions to size - 2; for 3 locations, positions 0 and 1 read indices 1 and
            // 2.
            destinationName=list.get(position+1).getLocation();

        }

        if (destinationName.isEmpty())
        {
            holder.destinationTextview.setText("");
        }else {
            holder.destinationTextview.setText(destinationName);
        }

    }

    @Override
    public int getItemCount() {
        int size;
        // Zero or one location gives that many rows, and n greater than one gives n - 1 legs; for
        // example, 4 locations give 3 rows.
        if (list.size() <= 1)
        {
            size = list.size();
        }
        else {
            size = list.size() - 1;
        }
        return size;
    }

    /**
     * Holds the views of one row, of which onBindViewHolder fills only the source and destination
     * text views.
     */
    public class OutOfficeDetailNewViewHolder extends RecyclerView.ViewHolder {
        TextView transporttypeTextview, kilometerTextview, amountTextview, sourceLocation, destinationTextview;
        LinearLayout convenceTypePriceLayout,mainLinearLayout;
        public OutOfficeDetailNewViewHolder(View view) {
            super(view);

            mainLinearLayout=(LinearLayout) view.findViewById(R.id.out_office_new_main_linear_layout);
            transporttypeTextview = (TextView) view.findViewById(R.id.out_office_new_trnsport_type_textview);
            kilometerTextview = (TextView) view.findViewById(R.id.out_office_new_kilometer_textview);
            amountTextview = (TextView) view.findViewById(R.id.out_office_new_amount_textview);
            sourceLocation = (TextView) view.findViewById(R.id.out_office_new_source_location_textview);
            destinationTextview = (TextView) view.findViewById(R.id.out_office_new_destination_location_textview);

            convenceTypePriceLayout=(LinearLayout) view.findViewById(R.id.out_office_new_transportType_price_main_layout);
        }
    }
}
